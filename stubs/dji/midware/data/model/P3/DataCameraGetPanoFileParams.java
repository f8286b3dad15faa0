// Stand-in for the vendor SDK's missing DataCameraGetPanoFileParams packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

/**
 * Values live on one shared instance and persist between uses; setIndex and setSubindex return
 * this for chaining, while fileType stays null until setFileType is called.
 */
public class DataCameraGetPanoFileParams extends BaseData {
    private static final DataCameraGetPanoFileParams INSTANCE = new DataCameraGetPanoFileParams();

    private int index;
    private int subindex;
    private FileType fileType;
    private long fileSize;
    private long orgCreateTimestamp;
    private int subImageNum;

    public static DataCameraGetPanoFileParams getInstance() {
        return INSTANCE;
    }

    public DataCameraGetPanoFileParams setIndex(int index) {
        this.index = index;
        return this;
    }

    public int getIndex() {
        return this.index;
    }

    public DataCameraGetPanoFileParams setSubindex(int subindex) {
        this.subindex = subindex;
        return this;
    }

    public int getSubindex() {
        return this.subindex;
    }

    public FileType getFileType() {
        return this.fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getOrgCreateTimestamp() {
        return this.orgCreateTimestamp;
    }

    public void setOrgCreateTimestamp(long orgCreateTimestamp) {
        this.orgCreateTimestamp = orgCreateTimestamp;
    }

    public int getSubImageNum() {
        return this.subImageNum;
    }

    public void setSubImageNum(int subImageNum) {
        this.subImageNum = subImageNum;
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
}
