/*
 * Receives the outcome of one batched parameter load: either a ParamInfo or a ResultCode.
 */
package dji.sdksharedlib.hardware.abstractions.params;

import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.params.P3.ParamInfo;

public interface ParamLoadListener {
    void onFailure(ResultCode resultCode);

    void onSuccess(ParamInfo paramInfo);
}
