// Stand-in for the vendor SDK's missing ParamResponseCallback: the answer to a batched param read.
package dji.sdksharedlib.hardware.callback;

import dji.common.error.DJIError;
import dji.sdksharedlib.hardware.batch.ValueListener;

/**
 * Handed to ParamValueLoader.requestParam: the value read arrives in onSuccess. The loader reports
 * no failures, so onFailure is called by no loader.
 */
public abstract class ParamResponseCallback implements ValueListener {

    @Override
    public void onValue(Object value) {
        onSuccess(value);
    }

    public abstract void onSuccess(Object result);

    public abstract void onFailure(DJIError error);
}
