// Stand-in for the vendor SDK's missing AlbumManagerFactory: only the members that the SDK tree calls.
package dji.logic.album.manager;

import android.content.Context;

import dji.midware.data.config.P3.DeviceType;

/**
 * Makes the album manager for a device type and local album directory.
 */
public class AlbumManagerFactory {

    public static AlbumManager createAlbumManager(Context context, DeviceType deviceType, String albumDirectory) {
        return new AlbumManager(context, deviceType, albumDirectory);
    }
}
