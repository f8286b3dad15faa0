// Stand-in for the vendor SDK's missing KeyListener: told of the value changes of a key.
package dji.keysdk.callback;

/**
 * Added with KeyManager.addListener. oldValue is null when no value was known before.
 */
public interface KeyListener {
    void onValueChange(Object oldValue, Object newValue);
}
