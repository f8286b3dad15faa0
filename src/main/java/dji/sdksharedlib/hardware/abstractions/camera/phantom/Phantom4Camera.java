/*
 * Defines the Phantom 4 as a primary camera with gimbal lock, HDR, histogram and zoom support, and
 * decides at call time whether it runs as the FC330X true-color variant.
 */
package dji.sdksharedlib.hardware.abstractions.camera.phantom;

import dji.midware.data.model.P3.DataCameraGetPushStateInfo;
import dji.sdksharedlib.hardware.abstractions.camera.CameraBase;
import dji.sdksharedlib.metadata.CameraRegistry;

public class Phantom4Camera extends CameraBase {

    @Override
    protected boolean isPrimaryCamera() {
        return true;
    }

    @Override
    protected String getCameraName() {
        return "Phantom 4 Camera";
    }

    @Override
    protected boolean isFc330xTrueColor() {
        // Reads the protocol type from the pushed state info on every call, so the answer follows
        // the current state rather than a value fixed when the object was built.
        return DataCameraGetPushStateInfo.getInstance().getCameraProtocolType() == DataCameraGetPushStateInfo.CameraProtocolType.FC330XTureColor;
    }

    @Override
    protected boolean supportsHdrMode() {
        return true;
    }

    @Override
    protected boolean supportsHistogram() {
        return true;
    }

    @Override
    protected boolean hasGimbalLock() {
        return true;
    }

    @Override
    protected boolean supportsZoom() {
        return true;
    }

    @Override
    protected void registerCameraClass() {
        registerKeys(CameraRegistry.class, getClass());
    }
}
