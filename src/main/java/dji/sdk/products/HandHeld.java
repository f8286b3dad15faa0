/*
 * Exposes a handheld product. Its controller comes from the inherited componentMap, and its name
 * is read and written as the HandheldName parameter in the shared DJISDKCache, with cache results
 * passed to the caller through CallbackDispatcher.
 */
package dji.sdk.products;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.internal.callback.CallbackDispatcher;
import dji.sdk.base.BaseProduct;
import dji.sdk.handheldcontroller.HandheldController;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.listener.DJIGetCallback;
import dji.sdksharedlib.listener.DJISetCallback;
import dji.sdksharedlib.metadata.ParamKey;
import dji.sdksharedlib.store.DJISDKCacheParamValue;

public class HandHeld extends BaseProduct
{
    private DJISDKCache cache;
    /**
     * Both keys below are built from these two static values, so getName and setName address the
     * same cache entry, index 0 of the HandheldController component.
     */
    private static String COMPONENT = "HandheldController";
    private static int COMPONENT_INDEX = 0;

    public HandHeld()
    {
        // The cache singleton is captured once per instance, and both name calls go through it.
        cache = DJISDKCache.getInstance();
    }

    public HandheldController getHandHeldController()
    {
        return (HandheldController)componentMap.get(ComponentKey.HAND_HELD_CONTROLLER);
    }

    public void getName(@NonNull final CommonCallbacks.CompletionCallbackWith<String> callback)
    {
        ParamKey paramKey = new ParamKey.ParamKeyBuilder().component(COMPONENT).index(COMPONENT_INDEX).paramKey("HandheldName").build();
        cache.getValue(paramKey, new DJIGetCallback() {
            public void onFails(DJIError djiError) {
                CallbackDispatcher.notifyFailure(callback, djiError);
            }

            public void onSuccess(DJISDKCacheParamValue djiSDKCacheParamValue) {
                // The cached data is cast to String; a value of any other type would throw
                // ClassCastException rather than reach the failure path.
                CallbackDispatcher.notifySuccess(callback, (String)djiSDKCacheParamValue.getData());
            }
        });
    }

    public void setName(@NonNull String name, @Nullable final CommonCallbacks.CompletionCallback callback) {
        ParamKey paramKey = new ParamKey.ParamKeyBuilder().component(COMPONENT).index(COMPONENT_INDEX).paramKey("HandheldName").build();
        cache.setValue(paramKey, name, new DJISetCallback() {
            public void onFails(DJIError djiError) {
                CallbackDispatcher.notifyCompletion(callback, djiError);
            }

            public void onSuccess() {
                // A null error signals success to the completion callback.
                CallbackDispatcher.notifyCompletion(callback, null);
            }
        });
    }
}
