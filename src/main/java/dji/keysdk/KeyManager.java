package dji.keysdk;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import dji.common.error.DJIError;
import dji.keysdk.callback.ActionCallback;
import dji.keysdk.callback.GetCallback;
import dji.keysdk.callback.KeyListener;
import dji.keysdk.callback.SetCallback;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.listener.DJIActionCallback;
import dji.sdksharedlib.listener.DJIGetCallback;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.listener.DJISetCallback;
import dji.sdksharedlib.metadata.ParamKey;
import dji.sdksharedlib.store.DJISDKCacheParamValue;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class KeyManager {

    /**
     * Keyed by the caller's listener so removeListener can find the cache listener that wraps it.
     * Adding the same listener again reuses its stored wrapper, so one removeListener call stops
     * it for every key it was added for.
     */
    private final Map<KeyListener, DJIParamAccessListener> keyToListenerMap = new ConcurrentHashMap<>();

    /**
     * Holder idiom: the instance is created on first use of INSTANCE, and class initialization
     * makes that creation thread-safe without locking.
     */
    private static class LazyHolder {
        private static final KeyManager INSTANCE = new KeyManager();
    }

    private KeyManager(){}

    /**
     * Returns the KeyManager instance, or null if access to the SDK is not allowed.
     */
    public static KeyManager getInstance(){
        // Checked on every call, so a caller may get null here even after an earlier call returned
        // the instance.
        if (!DJISDKManager.shouldAllowAccessToSDK()){
            return null;
        }
        return LazyHolder.INSTANCE;
    }

    /**
     * Add a listener for the given key.
     * @param djiKey Key to be listened for value change. Keys can be created from classes that
     *               extend DJIKey, such as: {@link ProductKey#create(String)}
     * @param listener Call back to be notified when there is a value change.
     */
    public void addListener(@NonNull final DJIKey djiKey, @NonNull final KeyListener listener){
        // The parameters are annotated non-null, but a null from a caller is ignored silently
        // rather than throwing.
        if (listener == null || djiKey == null){
            return;
        }
        DJIParamAccessListener paramAccessListener = new DJIParamAccessListener() {
            @Override
            public void onValueChange(ParamKey paramKey, DJISDKCacheParamValue djisdkCacheParamValue, DJISDKCacheParamValue djisdkCacheParamValue1) {

                // Updates whose new value or its data is null are dropped, so the listener only
                // ever sees a non-null new value.
                if (djisdkCacheParamValue1 != null && djisdkCacheParamValue1.getData() != null) {
                    // A missing old value is reported as null, which is what the first update
                    // after listening starts usually looks like.
                    if (djisdkCacheParamValue == null || djisdkCacheParamValue.getData() == null) {
                        listener.onValueChange(null, djisdkCacheParamValue1.getData());
                    }
                    else {
                        listener.onValueChange(djisdkCacheParamValue.getData(), djisdkCacheParamValue1.getData());
                    }
                }
            }
        };
        // Stored before listening starts, so an update that arrives right away already has a
        // wrapper that removeListener can stop.
        DJIParamAccessListener registeredListener = keyToListenerMap.get(listener);
        if (registeredListener != null) {
            paramAccessListener = registeredListener;
        } else {
            keyToListenerMap.put(listener, paramAccessListener);
        }
        DJISDKCache.getInstance().startListeningForUpdates(djiKey.getCacheKey(), paramAccessListener, false) ;
    }

    /**
     * Removes the listener from listening to key value changes.
     * @param listener Listener to be removed.
     */
    public void removeListener(@NonNull KeyListener listener){
        if (listener != null) {
            // remove() both looks up and clears the mapping, so calling this twice stops the cache
            // listener only once.
            DJIParamAccessListener paramAccessListener = keyToListenerMap.remove(listener);
            if (paramAccessListener != null) {
                DJISDKCache.getInstance().stopListening(paramAccessListener);
            }
        }
    }

    /**
     * Will return the current value kept in the key stack.
     * @param djiKey Key of which to retrieve the value. Key can be retrieved from classes that
     *               extend the DJIKey class, such as: {@link ProductKey#create(String)}
     */
    @Nullable
    public Object getValue(@NonNull DJIKey djiKey){
        Object value = null;
        if (djiKey != null) {
            // Reads only what the cache holds now and never waits for a fresh read; null means no
            // value is cached or the key was null.
            DJISDKCacheParamValue cacheParamValue = DJISDKCache.getInstance().getAvailableValue(djiKey.getCacheKey());
            if (cacheParamValue != null) {
                value = cacheParamValue.getData();
            }
        }
        return value;
    }

    /**
     * Asynchronously get the value of a key.
     * @param djiKey Key of which to retrieve the value. Key can be retrieved from classes that
     *               extend the DJIKey class, such as: {@link RemoteControllerKey#create(String)}
     * @param callback GetCallback to receive callback.
     */
    public void getValue(@NonNull DJIKey djiKey, @NonNull final GetCallback callback){
        // With a null key or callback nothing is requested and nothing is called back.
        if (djiKey != null && callback != null) {
            DJISDKCache.getInstance().getValue(djiKey.getCacheKey(), new DJIGetCallback() {
                @Override
                public void onSuccess(DJISDKCacheParamValue value) {
                    // A success that carries no data is turned into a failure, so onSuccess never
                    // gets null.
                    if (value != null && value.getData() != null){
                        callback.onSuccess(value.getData());
                    }else{
                        callback.onFailure(DJIError.COMMON_EXECUTION_FAILED);
                    }
                }

                @Override
                public void onFails(DJIError error) {
                    // Failures always reach the callback with a non-null error, falling back to
                    // COMMON_EXECUTION_FAILED.
                    if (error != null){
                        callback.onFailure(error);
                    }else{
                        callback.onFailure(DJIError.COMMON_EXECUTION_FAILED);
                    }
                }
            });
        }
    }

    /**
     * Will execute the given action with the arguments provided.
     *
     * @param djiKey DJIKey of the action. DJIKey can be obtained from DJIKey implementing classes,
     *               for example: {@link RemoteControllerKey#create(String)}
     * @param actionCallback Callback to be notified on the result of the action.
     * @param actionArguments Action parameters.
     */
    public void performAction(@NonNull DJIKey djiKey, @Nullable final ActionCallback actionCallback, Object... actionArguments) {
        // The callback is optional here, unlike getValue; a null key means the action is skipped
        // with no callback at all.
        if (djiKey != null) {
            DJISDKCache.getInstance().performAction(djiKey.getCacheKey(), new DJIActionCallback() {
                @Override
                public void onSuccess() {
                    if (actionCallback != null) {
                        actionCallback.onSuccess();
                    }
                }

                @Override
                public void onFails(DJIError error) {
                    if (actionCallback != null) {
                        if (error != null){
                            actionCallback.onFailure(error);
                        }else{
                            actionCallback.onFailure(DJIError.COMMON_EXECUTION_FAILED);
                        }
                    }
                }
            }, actionArguments);
        }
    }

    /**
     * Sets the value of a key.
     * @param djiKey Key of which the value is to be set. Key can be retrieved from classes that
     *               extend the DJIKey class, such as: {@link RemoteControllerKey#create(String)}
     * @param newValue New value to be set.
     * @param callback SetCallback to receive callback.
     */
    public void setValue(@NonNull DJIKey djiKey, @NonNull Object newValue, @Nullable final SetCallback callback){
        // A null value or key skips the set with no callback, even if one was given.
        if (newValue != null && djiKey != null) {
            DJISDKCache.getInstance().setValue(djiKey.getCacheKey(), newValue, new DJISetCallback() {
                @Override
                public void onSuccess() {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFails(DJIError error) {
                    if (callback != null) {
                        if (error != null){
                            callback.onFailure(error);
                        }else{
                            callback.onFailure(DJIError.COMMON_EXECUTION_FAILED);
                        }
                    }
                }
            });
        }
    }
}
