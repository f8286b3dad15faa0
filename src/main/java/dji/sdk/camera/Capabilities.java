/*
 * Keeps, for one camera index, the current allowed values of eight camera settings, each read from
 * CameraParamRangeManager and held by its own small holder class, and tells registered listeners
 * when any of them changes. Refreshes come from two sources: event bus messages about the product
 * type and camera push data, and cache value changes for seven named keys. Each refresh asks the
 * manager again and compares the answer with the held array; only when they differ does it store
 * the new array and post a callback through CallbackDispatcher. The public getters just return the
 * held arrays, so they reflect the last refresh.
 */
package dji.sdk.camera;

import dji.common.camera.CameraParamRangeManager;
import dji.common.camera.ResolutionAndFrameRate;
import dji.common.camera.SettingsDefinitions.Aperture;
import dji.common.camera.SettingsDefinitions.CameraMode;
import dji.common.camera.SettingsDefinitions.ExposureCompensation;
import dji.common.camera.SettingsDefinitions.ExposureMode;
import dji.common.camera.SettingsDefinitions.ISO;
import dji.common.camera.SettingsDefinitions.ShutterSpeed;
import dji.common.camera.SettingsDefinitions.VideoResolution;
import dji.common.util.DJICameraEnumMappingUtil;
import dji.internal.callback.CallbackDispatcher;
import dji.midware.data.model.P3.DataCameraGetPushRawParams;
import dji.midware.data.model.P3.DataCameraGetPushShotParams;
import dji.midware.data.model.P3.DataCameraGetPushStateInfo;
import dji.midware.product.ProductManager.ProductType;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.metadata.ParamKey;
import dji.sdksharedlib.store.DJISDKCacheParamValue;
import dji.thirdparty.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Cache changes arrive through DJIParamAccessListener and push messages through the event bus
 * handlers below; both paths end in a holder's updateValue.
 */
public class Capabilities implements DJIParamAccessListener {
    /**
     * The same holder pattern is repeated in the seven classes below; only the manager getter and
     * the listener method differ.
     */
    private class CameraApertureRange {
        /**
         * Last array the manager returned, possibly null; the public getter hands out this field
         * itself.
         */
        public Aperture[] rangeList;

        public CameraApertureRange() {
            // Refreshing once at construction fills the array as soon as the holder exists.
            updateValue();
        }

        private void updateValue() {
            // Queries again on every call with the enclosing instance's camera index, so that
            // index must already be set when any holder is built.
            Aperture[] newValue = CameraParamRangeManager.getApertureRange(Capabilities.this.cameraComponentIndex);
            // A change in nullness, length or any element reference counts. For example, a
            // two-element array followed by a three-element one fails the length check and
            // triggers a callback, while a fresh array holding the same enum constants does not.
            if (!Capabilities.this.isEqualsArray(newValue, this.rangeList)) {
                this.rangeList = newValue;
                // No callback is posted when nobody is registered; during construction the list is
                // always still empty, so the first fill is silent.
                if (Capabilities.this.djiCameraParametersListeners != null && Capabilities.this.djiCameraParametersListeners.size() > 0) {
                    // Notification is handed to CallbackDispatcher rather than calling listeners
                    // inline here.
                    CallbackDispatcher.dispatch(new Runnable() {
                        public void run() {
                            Iterator iterator = Capabilities.this.djiCameraParametersListeners.iterator();
                            while (iterator.hasNext()) {
                                ((DJICameraParametersListener) iterator.next()).onCameraApertureRangeChange(CameraApertureRange.this.rangeList);
                            }
                        }
                    });
                }
            }
        }
    }

    private class CameraExposureCompensationRange {
        public ExposureCompensation[] rangeList;

        public CameraExposureCompensationRange() {
            updateValue();
        }

        private void updateValue() {
            ExposureCompensation[] newValue = CameraParamRangeManager.getExposureCompensationRange(Capabilities.this.cameraComponentIndex);
            if (!Capabilities.this.isEqualsArray(newValue, this.rangeList)) {
                this.rangeList = newValue;
                if (Capabilities.this.djiCameraParametersListeners != null && Capabilities.this.djiCameraParametersListeners.size() > 0) {
                    CallbackDispatcher.dispatch(new Runnable() {
                        public void run() {
                            Iterator iterator = Capabilities.this.djiCameraParametersListeners.iterator();
                            while (iterator.hasNext()) {
                                ((DJICameraParametersListener) iterator.next()).onCameraExposureCompensationRangeChange(CameraExposureCompensationRange.this.rangeList);
                            }
                        }
                    });
                }
            }
        }
    }

    private class CameraExposureModeRange {
        public ExposureMode[] rangeList;

        public CameraExposureModeRange() {
            updateValue();
        }

        private void updateValue() {
            ExposureMode[] newValue = CameraParamRangeManager.getExposureModeRange(Capabilities.this.cameraComponentIndex);
            if (!Capabilities.this.isEqualsArray(newValue, this.rangeList)) {
                this.rangeList = newValue;
                if (Capabilities.this.djiCameraParametersListeners != null && Capabilities.this.djiCameraParametersListeners.size() > 0) {
                    CallbackDispatcher.dispatch(new Runnable() {
                        public void run() {
                            Iterator iterator = Capabilities.this.djiCameraParametersListeners.iterator();
                            while (iterator.hasNext()) {
                                ((DJICameraParametersListener) iterator.next()).onCameraExposureModeRangeChange(CameraExposureModeRange.this.rangeList);
                            }
                        }
                    });
                }
            }
        }
    }

    private class CameraISORange {
        public ISO[] rangeList;

        public CameraISORange() {
            updateValue();
        }

        private void updateValue() {
            ISO[] newValue = CameraParamRangeManager.getISORange(Capabilities.this.cameraComponentIndex);
            if (!Capabilities.this.isEqualsArray(newValue, this.rangeList)) {
                this.rangeList = newValue;
                if (Capabilities.this.djiCameraParametersListeners != null && Capabilities.this.djiCameraParametersListeners.size() > 0) {
                    CallbackDispatcher.dispatch(new Runnable() {
                        public void run() {
                            Iterator iterator = Capabilities.this.djiCameraParametersListeners.iterator();
                            while (iterator.hasNext()) {
                                ((DJICameraParametersListener) iterator.next()).onCameraISORangeChange(CameraISORange.this.rangeList);
                            }
                        }
                    });
                }
            }
        }
    }

    private class CameraModeRange {
        public CameraMode[] rangeList;

        public CameraModeRange() {
            updateValue();
        }

        private void updateValue() {
            CameraMode[] newValue = CameraParamRangeManager.getCameraModeRange(Capabilities.this.cameraComponentIndex);
            if (!Capabilities.this.isEqualsArray(newValue, this.rangeList)) {
                this.rangeList = newValue;
                if (Capabilities.this.djiCameraParametersListeners != null && Capabilities.this.djiCameraParametersListeners.size() > 0) {
                    CallbackDispatcher.dispatch(new Runnable() {
                        public void run() {
                            Iterator iterator = Capabilities.this.djiCameraParametersListeners.iterator();
                            while (iterator.hasNext()) {
                                ((DJICameraParametersListener) iterator.next()).onCameraModeRangeChange(CameraModeRange.this.rangeList);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * The only range without a cache key in the constructor's list, so it changes only through the
     * event bus handlers.
     */
    private class CameraSSDVideoResolutionRange {
        public VideoResolution[] rangeList;

        public CameraSSDVideoResolutionRange() {
            updateValue();
        }

        private void updateValue() {
            VideoResolution[] newValue = CameraParamRangeManager.getSSDVideoResolutionRange(Capabilities.this.cameraComponentIndex);
            if (!Capabilities.this.isEqualsArray(newValue, this.rangeList)) {
                this.rangeList = newValue;
                if (Capabilities.this.djiCameraParametersListeners != null && Capabilities.this.djiCameraParametersListeners.size() > 0) {
                    CallbackDispatcher.dispatch(new Runnable() {
                        public void run() {
                            Iterator iterator = Capabilities.this.djiCameraParametersListeners.iterator();
                            while (iterator.hasNext()) {
                                ((DJICameraParametersListener) iterator.next()).onCameraSSDRawVideoResolutionRangeChange(CameraSSDVideoResolutionRange.this.rangeList);
                            }
                        }
                    });
                }
            }
        }
    }

    private class CameraShutterSpeedRange {
        public ShutterSpeed[] rangeList;

        public CameraShutterSpeedRange() {
            updateValue();
        }

        private void updateValue() {
            ShutterSpeed[] newValue = CameraParamRangeManager.getShutterSpeedRange(Capabilities.this.cameraComponentIndex);
            if (!Capabilities.this.isEqualsArray(newValue, this.rangeList)) {
                this.rangeList = newValue;
                if (Capabilities.this.djiCameraParametersListeners != null && Capabilities.this.djiCameraParametersListeners.size() > 0) {
                    CallbackDispatcher.dispatch(new Runnable() {
                        public void run() {
                            Iterator iterator = Capabilities.this.djiCameraParametersListeners.iterator();
                            while (iterator.hasNext()) {
                                ((DJICameraParametersListener) iterator.next()).onCameraShutterSpeedRangeChange(CameraShutterSpeedRange.this.rangeList);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Its elements are ResolutionAndFrameRate objects, and isEqualsArray compares them by
     * reference, so an array of different objects with equal content still counts as a change.
     */
    private class CameraVideoResolutionAndFrameRateRange {
        public ResolutionAndFrameRate[] rangeList;

        public CameraVideoResolutionAndFrameRateRange() {
            updateValue();
        }

        private void updateValue() {
            ResolutionAndFrameRate[] newValue = CameraParamRangeManager.getVideoResolutionAndFrameRateRange(Capabilities.this.cameraComponentIndex);
            if (!Capabilities.this.isEqualsArray(newValue, this.rangeList)) {
                this.rangeList = newValue;
                if (Capabilities.this.djiCameraParametersListeners != null && Capabilities.this.djiCameraParametersListeners.size() > 0) {
                    CallbackDispatcher.dispatch(new Runnable() {
                        public void run() {
                            Iterator iterator = Capabilities.this.djiCameraParametersListeners.iterator();
                            while (iterator.hasNext()) {
                                ((DJICameraParametersListener) iterator.next()).onCameraVideoResolutionAndFrameRateRangeChange(CameraVideoResolutionAndFrameRateRange.this.rangeList);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * One method per range. Each is called from a dispatched runnable after the held array has
     * been replaced, and it receives the held array itself.
     */
    public interface DJICameraParametersListener {
        void onCameraApertureRangeChange(Aperture[] apertureArr);

        void onCameraExposureCompensationRangeChange(ExposureCompensation[] exposureCompensationArr);

        void onCameraExposureModeRangeChange(ExposureMode[] exposureModeArr);

        void onCameraISORangeChange(ISO[] isoArr);

        void onCameraModeRangeChange(CameraMode[] cameraModeArr);

        void onCameraSSDRawVideoResolutionRangeChange(VideoResolution[] videoResolutionArr);

        void onCameraShutterSpeedRangeChange(ShutterSpeed[] shutterSpeedArr);

        void onCameraVideoResolutionAndFrameRateRangeChange(ResolutionAndFrameRate[] resolutionAndFrameRateArr);
    }

    /**
     * Camera the manager is queried for; it is set only in the constructor.
     */
    private int cameraComponentIndex;
    private CameraApertureRange cameraApertureRange;
    private CameraExposureCompensationRange cameraExposureCompensationRange;
    private CameraExposureModeRange cameraExposureModeRange;
    private CameraISORange cameraISORange;
    private CameraModeRange cameraModeRange;
    private CameraSSDVideoResolutionRange cameraSSDVideoResolutionRange;
    private CameraShutterSpeedRange cameraShutterSpeedRange;
    private CameraVideoResolutionAndFrameRateRange cameraVideoResolutionAndFrameRateRange;
    /**
     * Listeners in registration order; add performs no check, so duplicates are kept.
     */
    private ArrayList<DJICameraParametersListener> djiCameraParametersListeners = new ArrayList();
    private DJICameraEnumMappingUtil mappingUtil = new DJICameraEnumMappingUtil();

    /**
     * Setup order matters: the index is assigned before the holders are created, because each
     * holder constructor calls updateValue, which reads it.
     */
    public Capabilities(int cameraComponentIndex) {
        // Registering only when not already registered keeps the same object from being added to
        // the bus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Seven keys are watched, and onValueChange maps each one back to its holder; the SSD
        // video resolution range has no key here.
        ExtensionUtil.addListener(this, new String[]{"ISORange", "ExposureCompensationRange", "ExposureModeRange", "ShutterSpeedRange", "CameraModeRange", "VideoResolutionFrameRateRange", "ApertureRange"});
        this.cameraComponentIndex = cameraComponentIndex;
        // Each holder fills its array right away, and no callback fires because no listener can
        // have been added yet.
        this.cameraISORange = new CameraISORange();
        this.cameraExposureCompensationRange = new CameraExposureCompensationRange();
        this.cameraExposureModeRange = new CameraExposureModeRange();
        this.cameraShutterSpeedRange = new CameraShutterSpeedRange();
        this.cameraModeRange = new CameraModeRange();
        this.cameraVideoResolutionAndFrameRateRange = new CameraVideoResolutionAndFrameRateRange();
        this.cameraApertureRange = new CameraApertureRange();
        this.cameraSSDVideoResolutionRange = new CameraSSDVideoResolutionRange();
    }

    private boolean isEqualsArray(Object[] object1, Object[] object2) {
        // Equal when both are null, or both hold the same element references in the same order
        if (object1 == null && object2 == null) {
            return true;
        }
        // Exactly one null, or a difference in length, means the arrays differ.
        if (object1 == null || object2 == null || object1.length != object2.length) {
            return false;
        }
        for (int i = 0; i < object1.length; i++) {
            // Uses == rather than equals; for enum constants the two give the same answer.
            if (object1[i] != object2[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Like the other getters, returns the stored array directly, null included, so callers see
     * whatever the last refresh stored.
     */
    public ISO[] ISORange() {
        return this.cameraISORange.rangeList;
    }

    public VideoResolution[] SSDVideoResolutionRange() {
        return this.cameraSSDVideoResolutionRange.rangeList;
    }

    /**
     * No null or duplicate check: a listener added twice is called twice for each change.
     */
    public void addDJICameraParametersListener(DJICameraParametersListener listener) {
        this.djiCameraParametersListeners.add(listener);
    }

    public Aperture[] apertureRange() {
        return this.cameraApertureRange.rangeList;
    }

    /**
     * Only leaves the event bus and stops listening to cache keys. The registered parameter
     * listeners are kept until removeAllListener or removeListener is called.
     */
    public void destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // After this, no cache key or push message refreshes the ranges, and the getters keep
        // returning the last stored arrays.
        ExtensionUtil.removeListeners(this);
    }

    public ExposureCompensation[] exposureCompensationRange() {
        return this.cameraExposureCompensationRange.rangeList;
    }

    public ExposureMode[] exposureModeRange() {
        return this.cameraExposureModeRange.rangeList;
    }

    public CameraMode[] modeRange() {
        return this.cameraModeRange.rangeList;
    }

    /**
     * A product type change refreshes only shutter speed, camera mode and SSD resolution; the
     * other five ranges keep their arrays until a push or cache event reaches them.
     */
    public void onEventBackgroundThread(ProductType type) {
        this.cameraShutterSpeedRange.updateValue();
        this.cameraModeRange.updateValue();
        this.cameraSSDVideoResolutionRange.updateValue();
    }

    public void onEventBackgroundThread(DataCameraGetPushRawParams param) {
        // Raw-parameter pushes refresh only the SSD video resolution range.
        this.cameraSSDVideoResolutionRange.updateValue();
    }

    /**
     * Shot-parameter pushes refresh five ranges; exposure compensation, exposure mode and camera
     * mode are left to state pushes and cache keys.
     */
    public void onEventBackgroundThread(DataCameraGetPushShotParams param) {
        this.cameraISORange.updateValue();
        this.cameraShutterSpeedRange.updateValue();
        this.cameraApertureRange.updateValue();
        this.cameraVideoResolutionAndFrameRateRange.updateValue();
        this.cameraSSDVideoResolutionRange.updateValue();
    }

    /**
     * State pushes refresh seven ranges, every one except SSD resolution.
     */
    public void onEventBackgroundThread(DataCameraGetPushStateInfo param) {
        this.cameraISORange.updateValue();
        this.cameraExposureCompensationRange.updateValue();
        this.cameraExposureModeRange.updateValue();
        this.cameraShutterSpeedRange.updateValue();
        this.cameraModeRange.updateValue();
        this.cameraVideoResolutionAndFrameRateRange.updateValue();
        this.cameraApertureRange.updateValue();
    }

    @Override
    public void onValueChange(ParamKey key, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
        // Key names are compared by reference with the same literals used at registration; a key
        // without a branch falls through with no effect.
        if (key.getParamKey() == "CameraModeRange") {
            this.cameraModeRange.updateValue();
        } else if (key.getParamKey() == "ExposureCompensationRange") {
            this.cameraExposureCompensationRange.updateValue();
        } else if (key.getParamKey() == "ExposureModeRange") {
            this.cameraExposureModeRange.updateValue();
        } else if (key.getParamKey() == "ISORange") {
            this.cameraISORange.updateValue();
        } else if (key.getParamKey() == "ApertureRange") {
            this.cameraApertureRange.updateValue();
        } else if (key.getParamKey() == "ShutterSpeedRange") {
            this.cameraShutterSpeedRange.updateValue();
        } else if (key.getParamKey() == "VideoResolutionFrameRateRange") {
            // The cache key VideoResolutionFrameRateRange feeds the resolution-and-frame-rate
            // holder.
            this.cameraVideoResolutionAndFrameRateRange.updateValue();
        }
    }

    public void removeAllListener() {
        // Runnables already posted iterate the list only when they run, so once it is cleared they
        // reach no one.
        this.djiCameraParametersListeners.clear();
    }

    /**
     * Removes only the first entry that is the same object, so a listener added twice needs two
     * calls; a listener that was never added leaves the list unchanged.
     */
    public void removeListener(DJICameraParametersListener listener) {
        Iterator iterator = this.djiCameraParametersListeners.iterator();
        while (iterator.hasNext()) {
            DJICameraParametersListener l = (DJICameraParametersListener) iterator.next();
            if (listener == l) {
                this.djiCameraParametersListeners.remove(l);
                // Returning right after the removal means the iterator is never advanced over the
                // changed list.
                return;
            }
        }
    }

    public ShutterSpeed[] shutterSpeedRange() {
        return this.cameraShutterSpeedRange.rangeList;
    }

    /**
     * Returns the held ResolutionAndFrameRate array as stored, possibly null, like the other range
     * getters.
     */
    public ResolutionAndFrameRate[] videoResolutionAndFrameRateRange() {
        return this.cameraVideoResolutionAndFrameRateRange.rangeList;
    }
}
