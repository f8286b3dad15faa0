// Stand-in for the vendor SDK's missing DJIAlbumDirInfo: only the members that the SDK tree calls.
package dji.logic.album.model;

import java.util.ArrayList;

/**
 * The camera album's file list, as pulled.
 */
public class DJIAlbumDirInfo {
    public ArrayList<DJIAlbumFileInfo> fileList = new ArrayList<DJIAlbumFileInfo>();
}
