// Stand-in for the vendor SDK's missing OcuSyncLink: the OcuSync radio link, read through the tree's Lightbridge link code.
package dji.sdk.airlink;

public class OcuSyncLink extends LightbridgeLink {
    /**
     * This link has no secondary video output port.
     */
    @Override
    public boolean isSecondaryVideoOutputSupported() {
        return false;
    }
}
