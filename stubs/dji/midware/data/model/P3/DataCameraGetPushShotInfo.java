// Stand-in for the vendor SDK's missing DataCameraGetPushShotInfo packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

/**
 * One shared instance holds the values, 0 or false until set; shotFocusMode and fuselageFocusMode
 * are null until set, and ShotFocusMode offers only the value Auto.
 */
public class DataCameraGetPushShotInfo extends BaseData {
    private static final DataCameraGetPushShotInfo INSTANCE = new DataCameraGetPushShotInfo();

    private boolean shotConnected;
    private ShotFocusMode shotFocusMode;
    private int mfFocusStatus;
    private boolean digitalFocusAEnable;
    private boolean digitalFocusMEnable;
    private int focusStatus;
    private FuselageFocusMode fuselageFocusMode;

    public static DataCameraGetPushShotInfo getInstance() {
        return INSTANCE;
    }

    public boolean isShotConnected() {
        return this.shotConnected;
    }

    public void setShotConnected(boolean shotConnected) {
        this.shotConnected = shotConnected;
    }

    public ShotFocusMode getShotFocusMode() {
        return this.shotFocusMode;
    }

    public void setShotFocusMode(ShotFocusMode shotFocusMode) {
        this.shotFocusMode = shotFocusMode;
    }

    public int getMFFocusStatus() {
        return this.mfFocusStatus;
    }

    public void setMFFocusStatus(int mfFocusStatus) {
        this.mfFocusStatus = mfFocusStatus;
    }

    public boolean isDigitalFocusAEnable() {
        return this.digitalFocusAEnable;
    }

    public void setDigitalFocusAEnable(boolean digitalFocusAEnable) {
        this.digitalFocusAEnable = digitalFocusAEnable;
    }

    public boolean isDigitalFocusMEnable() {
        return this.digitalFocusMEnable;
    }

    public void setDigitalFocusMEnable(boolean digitalFocusMEnable) {
        this.digitalFocusMEnable = digitalFocusMEnable;
    }

    public int getFocusStatus() {
        return this.focusStatus;
    }

    public void setFocusStatus(int focusStatus) {
        this.focusStatus = focusStatus;
    }

    public FuselageFocusMode getFuselageFocusMode() {
        return this.fuselageFocusMode;
    }

    public void setFuselageFocusMode(FuselageFocusMode fuselageFocusMode) {
        this.fuselageFocusMode = fuselageFocusMode;
    }

    public enum ShotFocusMode {
        Auto
    }

    /** A raw value as received, for the values the tree reads only through value(). */
    public static final class FuselageFocusMode {
        private final int value;

        public FuselageFocusMode(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }
}
