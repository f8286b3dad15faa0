/*
 * A Lightbridge link variant that always reports secondary video output as supported. It sets the
 * output port by writing it to the SDK cache under AirLink, LightbridgeLink,
 * SecondaryVideoOutputPort.
 */
package dji.internal.airlink;

import dji.common.airlink.LightbridgeSecondaryVideoOutputPort;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.internal.callback.CallbackDispatcher;
import dji.sdk.airlink.LightbridgeLink;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.listener.DJISetCallback;
import dji.sdksharedlib.metadata.ParamKey;

public class LightbridgeCacheLink extends LightbridgeLink {
    @Override
    public boolean isSecondaryVideoOutputSupported() {
        return true;
    }

    @Override
    public void setSecondaryVideoOutputPort(LightbridgeSecondaryVideoOutputPort value, final CommonCallbacks.CompletionCallback callback) {
        // The cache outcome reaches the callback through CallbackDispatcher, with a null error on
        // success; with a null callback the result is dropped.
        DJISDKCache.getInstance().setValue(new ParamKey.ParamKeyBuilder().component("AirLink").subComponent("LightbridgeLink").paramKey("SecondaryVideoOutputPort").build(), value, new DJISetCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    CallbackDispatcher.invokeCompletion(callback, null);
                }
            }

            @Override
            public void onFails(DJIError error) {
                if (callback != null) {
                    CallbackDispatcher.invokeCompletion(callback, error);
                }
            }
        });
    }
}
