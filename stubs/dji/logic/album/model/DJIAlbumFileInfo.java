// Stand-in for the vendor SDK's missing DJIAlbumFileInfo: only the members that the SDK tree calls.
package dji.logic.album.model;

import dji.logic.album.manager.type.AlbumFileType;

/**
 * Description of one file of the camera album.
 */
public class DJIAlbumFileInfo {
    public int index;
    public int subIndex;
    public long fileSize;
    public AlbumFileType fileType;
    public long timeCreated;
    public long timeCreatedOrg;
    public long createTime;
    public long createTimeOrg;
    public int duration;
    public int frameRate;
    public VideoSize videoSize;
    public int orientation;

    /**
     * Name of the local cache file a whole-file pull writes.
     */
    public String getCacheFileName() {
        return "album_" + index;
    }

    /**
     * Name of the local cache file a panorama sub-file pull writes.
     */
    public String getPanoCacheFileName() {
        return "album_" + index + "_" + subIndex;
    }

    /**
     * Frame size of a video file.
     */
    public enum VideoSize {
        Size_1280_720p,
        Size_1920_1080p,
        Size_3840_2160p,
        Size_4096_2160p
    }
}
