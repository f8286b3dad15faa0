// Stand-in for the vendor SDK's missing ParamManager: reads the flight controller parameters received from the aircraft.
package dji.midware.data.manager.P3;

import dji.midware.data.params.P3.ParamInfo;

public class ParamManager {
    public static ParamInfo read(String name) {
        return ParamStore.read(name);
    }

    public static Number valueOf(String name) {
        return ParamStore.read(name).value;
    }
}
