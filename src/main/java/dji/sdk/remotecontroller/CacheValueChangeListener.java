/*
 * Adapter that passes cache value-change events on to a CacheRemoteController's paramListener; it
 * is built only through the static create factory.
 */
package dji.sdk.remotecontroller;

import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.metadata.ParamKey;
import dji.sdksharedlib.store.DJISDKCacheParamValue;

final class CacheValueChangeListener
        implements DJIParamAccessListener
{
    private final CacheRemoteController controller;

    private CacheValueChangeListener(CacheRemoteController controller)
    {
        this.controller = controller;
    }

    public static DJIParamAccessListener create(CacheRemoteController controller)
    {
        return new CacheValueChangeListener(controller);
    }

    public void onValueChange(ParamKey key, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue)
    {
        // paramListener is read on each event rather than captured at creation, so if the
        // controller replaces it later, this adapter uses the new one.
        controller.paramListener.onValueChange(key, oldValue, newValue);
    }
}
