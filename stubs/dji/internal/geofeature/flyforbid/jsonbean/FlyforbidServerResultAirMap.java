// Stand-in for the vendor SDK's missing FlyforbidServerResultAirMap: the third-party fly-forbid areas list (JSON bean).
package dji.internal.geofeature.flyforbid.jsonbean;

import dji.midware.data.forbid.model.FlyForbidElementAirMap;

import java.util.List;

public class FlyforbidServerResultAirMap {
    public List<FlyForbidElementAirMap> release_limits;
}
