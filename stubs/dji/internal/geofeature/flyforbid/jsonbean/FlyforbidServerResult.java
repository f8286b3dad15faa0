// Stand-in for the vendor SDK's missing FlyforbidServerResult: the fly-forbid areas list (JSON bean).
package dji.internal.geofeature.flyforbid.jsonbean;

import dji.midware.data.forbid.model.FlyForbidElement;

import java.util.List;

public class FlyforbidServerResult {
    public List<FlyForbidElement> release_limits;
}
