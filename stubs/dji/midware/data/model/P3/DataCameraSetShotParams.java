// Stand-in for the vendor SDK's missing DataCameraSetShotParams packet: sets the camera's shooting parameters.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataCameraSetShotParams extends BaseData {
    private static final DataCameraSetShotParams INSTANCE = new DataCameraSetShotParams();

    private PhotoTypeHolder.PhotoType photoType;
    private int burstCount;

    public static DataCameraSetShotParams getInstance() {
        return INSTANCE;
    }

    public DataCameraSetShotParams setPhotoType(PhotoTypeHolder.PhotoType photoType) {
        this.photoType = photoType;
        return this;
    }

    public PhotoTypeHolder.PhotoType getPhotoType() {
        return this.photoType;
    }

    public DataCameraSetShotParams setBurstCount(int burstCount) {
        this.burstCount = burstCount;
        return this;
    }

    public int getBurstCount() {
        return this.burstCount;
    }
}
