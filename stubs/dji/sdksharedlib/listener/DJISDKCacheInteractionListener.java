// Stand-in for the vendor SDK's missing DJISDKCacheInteractionListener: told of every cache call.
package dji.sdksharedlib.listener;

/**
 * Set with DJISDKCache.setInteractionListener. Each key is passed as its parts: component and
 * index, sub-component (null when the key has none) and index, and the param or action name.
 */
public interface DJISDKCacheInteractionListener {
    void onGetterCall(String component, Integer componentIndex, String subComponent, Integer subComponentIndex, String param);

    void onSetterCall(String component, Integer componentIndex, String subComponent, Integer subComponentIndex, String param, Object newValue);

    void onActionCall(String component, Integer componentIndex, String subComponent, Integer subComponentIndex, String action, Object... params);

    void onValueChange(String component, Integer componentIndex, String subComponent, Integer subComponentIndex, String param, Object oldValue, Object newValue);
}
