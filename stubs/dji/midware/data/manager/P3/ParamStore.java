// Stand-in for the vendor SDK's missing ParamStore: the parameter values received from the aircraft.
package dji.midware.data.manager.P3;

import dji.midware.data.params.P3.ParamInfo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Whoever plays the device writes the values it answers with into the ParamInfo that read
 * returns (its public value field) before answering the request.
 */
public class ParamStore {
    private static final ConcurrentHashMap<String, ParamInfo> PARAMS = new ConcurrentHashMap<String, ParamInfo>();

    /** The parameter named name; its value is 0 until one is received. */
    public static ParamInfo read(String name) {
        ParamInfo info = PARAMS.get(name);
        if (info == null) {
            ParamInfo created = new ParamInfo(name, 0);
            info = PARAMS.putIfAbsent(name, created);
            if (info == null) {
                info = created;
            }
        }
        return info;
    }
}
