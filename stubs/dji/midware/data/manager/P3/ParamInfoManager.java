// Stand-in for the vendor SDK's missing ParamInfoManager: reads the gimbal parameters received from the aircraft.
package dji.midware.data.manager.P3;

import dji.midware.data.params.P3.ParamInfo;

public class ParamInfoManager {
    public static ParamInfo read(String name) {
        return ParamStore.read(name);
    }
}
