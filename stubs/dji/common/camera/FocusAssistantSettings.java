// Stand-in for the vendor SDK's missing FocusAssistantSettings: only the members that the SDK tree calls.
package dji.common.camera;

/**
 * Whether the focus assistant is enabled for manual focus and for auto focus.
 */
public class FocusAssistantSettings {
    private final boolean enabledMF;
    private final boolean enabledAF;

    public FocusAssistantSettings(boolean enabledMF, boolean enabledAF) {
        this.enabledMF = enabledMF;
        this.enabledAF = enabledAF;
    }

    public boolean isEnabledMF() {
        return enabledMF;
    }

    public boolean isEnabledAF() {
        return enabledAF;
    }
}
