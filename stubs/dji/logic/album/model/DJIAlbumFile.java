// Stand-in for the vendor SDK's missing DJIAlbumFile: only the members that the SDK tree calls.
package dji.logic.album.model;

import android.graphics.Bitmap;

/**
 * Result of an album pull; image pulls carry the decoded bitmap.
 */
public class DJIAlbumFile {
    public Bitmap bitmap;
}
