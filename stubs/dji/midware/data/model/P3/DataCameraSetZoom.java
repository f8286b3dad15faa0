// Stand-in for the vendor SDK's missing DataCameraSetZoom packet: sets the camera's optical zoom.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataCameraSetZoom extends BaseData {
    private ZoomCommand zoomCommand;
    private ZoomSpeed zoomSpeed;
    private int zoomValueLow;
    private int zoomValueHigh;

    public ZoomCommand getZoomCommand() {
        return this.zoomCommand;
    }

    public ZoomSpeed getZoomSpeed() {
        return this.zoomSpeed;
    }

    /** The low byte of the focal length. */
    public int getZoomValueLow() {
        return this.zoomValueLow;
    }

    /** The high byte of the focal length. */
    public int getZoomValueHigh() {
        return this.zoomValueHigh;
    }

    public DataCameraSetZoom setZoomParams(ZoomCommand zoomCommand, ZoomSpeed zoomSpeed, int zoomValueLow, int zoomValueHigh) {
        this.zoomCommand = zoomCommand;
        this.zoomSpeed = zoomSpeed;
        this.zoomValueLow = zoomValueLow;
        this.zoomValueHigh = zoomValueHigh;
        return this;
    }

    public enum ZoomCommand {
        SETZOOM
    }

    public enum ZoomSpeed {
        MID
    }
}
