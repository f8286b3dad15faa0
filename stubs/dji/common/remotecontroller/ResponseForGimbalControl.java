// Stand-in for the vendor SDK's missing ResponseForGimbalControl: the enum type the tree passes through the cache.
package dji.common.remotecontroller;

public enum ResponseForGimbalControl {
    ;

    private boolean agree;
    private int requesterId;

    /** Whether the request for gimbal control is granted. */
    public boolean isAgree() {
        return this.agree;
    }

    /** The ID of the remote controller that asked. */
    public int getRequesterId() {
        return this.requesterId;
    }
}
