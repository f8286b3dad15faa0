// Stand-in for the vendor SDK's missing DJIAlbumPullErrorType: only the members that the SDK tree calls.
package dji.logic.album.model;

import dji.midware.data.config.P3.ErrorCode;

/**
 * Why an album pull failed; turned into a camera error through the error code lookup.
 */
public enum DJIAlbumPullErrorType implements ErrorCode {
    /**
     * No album transfer link to the camera.
     */
    NOT_CONNECTED
}
