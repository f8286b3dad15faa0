// Stand-in for the vendor SDK's missing DataCameraGetPushPlayBackParams packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

/**
 * One shared instance holds the playback state, and each getter returns what its setter last
 * stored. mode, fileType and delFileStatus are null until set, while the ints and flags start at 0
 * and false. MODE is a class rather than an enum, so a MODE built with new MODE(1) is a different
 * object from SinglePlay: an == check against SinglePlay holds only for that constant itself,
 * while value() gives 1 for both.
 */
public class DataCameraGetPushPlayBackParams extends BaseData {
    private static final DataCameraGetPushPlayBackParams INSTANCE = new DataCameraGetPushPlayBackParams();

    private MODE mode;
    private FileType fileType;
    private int fileNum;
    private int totalNum;
    private int index;
    private int totalTime;
    private int progress;
    private int current;
    private int deleteChioceNum;
    private int totalPhotoNum;
    private int totalVideoNum;
    private int photoWidth;
    private int photoHeight;
    private DelFileStatus delFileStatus;
    private boolean curPageSelected;
    private boolean selectFileValid;
    private boolean singleDownloaded;
    private int currentForWM;

    public static DataCameraGetPushPlayBackParams getInstance() {
        return INSTANCE;
    }

    public MODE getMode() {
        return this.mode;
    }

    public void setMode(MODE mode) {
        this.mode = mode;
    }

    public FileType getFileType() {
        return this.fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public int getFileNum() {
        return this.fileNum;
    }

    public void setFileNum(int fileNum) {
        this.fileNum = fileNum;
    }

    public int getTotalNum() {
        return this.totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getTotalTime() {
        return this.totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getProgress() {
        return this.progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getCurrent() {
        return this.current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getDeleteChioceNum() {
        return this.deleteChioceNum;
    }

    public void setDeleteChioceNum(int deleteChioceNum) {
        this.deleteChioceNum = deleteChioceNum;
    }

    public int getTotalPhotoNum() {
        return this.totalPhotoNum;
    }

    public void setTotalPhotoNum(int totalPhotoNum) {
        this.totalPhotoNum = totalPhotoNum;
    }

    public int getTotalVideoNum() {
        return this.totalVideoNum;
    }

    public void setTotalVideoNum(int totalVideoNum) {
        this.totalVideoNum = totalVideoNum;
    }

    public int getPhotoWidth() {
        return this.photoWidth;
    }

    public void setPhotoWidth(int photoWidth) {
        this.photoWidth = photoWidth;
    }

    public int getPhotoHeight() {
        return this.photoHeight;
    }

    public void setPhotoHeight(int photoHeight) {
        this.photoHeight = photoHeight;
    }

    public DelFileStatus getDelFileStatus() {
        return this.delFileStatus;
    }

    public void setDelFileStatus(DelFileStatus delFileStatus) {
        this.delFileStatus = delFileStatus;
    }

    public boolean isCurPageSelected() {
        return this.curPageSelected;
    }

    public void setCurPageSelected(boolean curPageSelected) {
        this.curPageSelected = curPageSelected;
    }

    public boolean isSelectFileValid() {
        return this.selectFileValid;
    }

    public void setSelectFileValid(boolean selectFileValid) {
        this.selectFileValid = selectFileValid;
    }

    public boolean isSingleDownloaded() {
        return this.singleDownloaded;
    }

    public void setSingleDownloaded(boolean singleDownloaded) {
        this.singleDownloaded = singleDownloaded;
    }

    /** The playing position of single file playback, in milliseconds. */
    public int getCurrentForWM() {
        return this.currentForWM;
    }

    public void setCurrentForWM(int currentForWM) {
        this.currentForWM = currentForWM;
    }

    /** A raw value as received, for the values the tree reads only through value(). */
    public static final class MODE {
        /** The states of single file playback; the device sets these instances to report them. */
        public static final MODE SinglePlay = new MODE(1);
        public static final MODE SinglePause = new MODE(2);
        public static final MODE SingleOver = new MODE(3);

        private final int value;

        public MODE(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }

    /** A raw value as received, for the values the tree reads only through value(). */
    public static final class FileType {
        private final int value;

        public FileType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }

    /** A raw value as received, for the values the tree reads only through value(). */
    public static final class DelFileStatus {
        private final int value;

        public DelFileStatus(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }
}
