/*
 * Defines the abstract camera component that every concrete camera type builds on, giving each
 * camera operation a default behaviour. Almost every getter and setter hands the caller's callback
 * to CallbackDispatcher.sendError with COMMON_UNSUPPORTED, so results and failures always arrive
 * through a callback and never through a return value. Capability queries such as
 * isOpticalZoomSupported return false, except isPhotoQuickViewSupported, which returns true.
 * Methods that register a listener have empty bodies and drop it without reporting anything. A
 * subclass keeps these defaults for any feature its hardware lacks and overrides only the members
 * it can serve.
 */
package dji.sdk.camera;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import dji.common.camera.CameraSSDVideoLicense;
import dji.common.camera.ExposureSettings;
import dji.common.camera.FocusAssistantSettings;
import dji.common.camera.FocusState;
import dji.common.camera.PhotoTimeLapseSettings;
import dji.common.camera.ResolutionAndFrameRate;
import dji.common.camera.SDCardState;
import dji.common.camera.SSDState;
import dji.common.camera.SettingsDefinitions;
import dji.common.camera.SystemState;
import dji.common.camera.ThermalAreaTemperatureAggregations;
import dji.common.camera.ThermalExternalSceneSettings;
import dji.common.camera.ThermalMeasurementMode;
import dji.common.camera.WhiteBalance;
import dji.common.error.DJICameraError;
import dji.common.util.CommonCallbacks;
import dji.internal.callback.CallbackDispatcher;
import dji.sdk.base.BaseComponent;

/**
 * Abstract base for every camera component. Its defaults turn any operation a subclass does not
 * override into a COMMON_UNSUPPORTED error delivered to the supplied callback. Because of this,
 * callers can call any method on any camera without checking its type first, and must always
 * handle the error path.
 */
public abstract class Camera extends BaseComponent {
    /**
     * Public display-name string constants, one per camera model, for comparing against a camera's
     * reported name. getDisplayName in this class returns null rather than any of these values.
     */
    public static final String DisplayNameMavicProCamera = "Mavic Pro Camera";
    public static final String DisplayNamePhantom34KCamera = "Phantom 3 4K Camera";
    public static final String DisplayNamePhantom3AdvancedCamera = "Phantom 3 Advanced Camera";
    public static final String DisplayNamePhantom3ProfessionalCamera = "Phantom 3 Professional Camera";
    public static final String DisplayNamePhantom3StandardCamera = "Phantom 3 Standard Camera";
    public static final String DisplayNamePhantom4Camera = "Phantom 4 Camera";
    public static final String DisplaynamePhantom4ProCamera = "Phantom 4 Professional Camera";
    public static final String DisplayNameX3 = "Zenmuse X3";
    public static final String DisplayNameX4S = "Zenmuse X4S";
    public static final String DisplayNameX5 = "Zenmuse X5";
    public static final String DisplayNameX5R = "Zenmuse X5R";
    public static final String DisplayNameX5S = "Zenmuse X5S";
    public static final String DisplayNameXT = "Zenmuse XT";
    public static final String DisplayNameZ3 = "Zenmuse Z3";
    public static final String DisplayNameZ30 = "Zenmuse Z30";
    private static final String TAG = "Camera";
    /**
     * Returned unchanged by getCapabilities. Nothing in this class assigns it, so it stays null,
     * the Java default for a reference field, until a subclass sets it.
     */
    protected Capabilities capabilities;
    protected MediaManager mediaManager;
    protected PlaybackManager playback;

    /**
     * Overrides the BaseComponent teardown hook with an empty body, because this base class holds
     * no connection, listener or buffer of its own to release.
     */
    @Override // dji.sdk.base.BaseComponent
    protected void destroy() {
    }

    /**
     * Listener for a single float temperature reading per update. It is registered through
     * setThermalTemperatureCallback, which in this class discards it, so no update ever reaches it
     * from the base implementation.
     */
    public interface TemperatureDataCallback {
        void onUpdate(float centerPointTemperature);
    }

    /**
     * Listener that receives a generated Bitmap preview, annotated non-null. It is registered
     * through setTimeLapsePreviewCallback, which this class ignores.
     */
    public interface TimeLapsePreviewCallback {
        void onGenerate(@NonNull Bitmap preview);
    }

    /**
     * Callback shape for raw video data, handing over a byte array together with a separate int
     * size rather than relying on the array length alone.
     */
    public interface VideoDataCallback {
        void onReceive(byte[] videoBuffer, int size);
    }

    /**
     * Returns null here, so any caller that compares the result against the DisplayName constants
     * must check for null first or the comparison will throw.
     */
    public String getDisplayName() {
        return null;
    }

    /**
     * The FloatRange annotation limits the factor to 1.0 through 2.0, for example 1.5 for a
     * one-and-a-half times crop. Android range annotations are only checked by lint and are not
     * enforced at run time. This default rejects every value, matching isDigitalZoomSupported,
     * which returns false.
     */
    public void setDigitalZoomFactor(@FloatRange(from = 1.0d, to = 2.0d) float digitalZoomFactor, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The result type is a boxed Float, but the default never produces a value. The caller always
     * receives COMMON_UNSUPPORTED instead.
     */
    public void getDigitalZoomFactor(@NonNull CommonCallbacks.CompletionCallbackWith<Float> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Continuous optical zoom is meant as a start and stop pair taking a direction and a speed.
     * Here the start and stop calls both report COMMON_UNSUPPORTED, so a caller cannot leave a
     * zoom running on this default. This agrees with isOpticalZoomSupported returning false.
     */
    public void startContinuousOpticalZoom(@NonNull SettingsDefinitions.ZoomDirection zoomDirection, @NonNull SettingsDefinitions.ZoomSpeed zoomSpeed, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void stopContinuousOpticalZoom(@Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Takes the tap point as a PointF, that is, as float coordinates. Like setTapZoomEnabled and
     * setTapZoomMultiplier below, it is rejected, and isTapZoomSupported returns false.
     */
    public void tapZoomAtTarget(@NonNull PointF target, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The focal length is a plain int with no range annotation, so any bounds come from the value
     * that getOpticalZoomSpec returns in a subclass, not from this signature.
     */
    public void setOpticalZoomFocalLength(int focalLength, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getOpticalZoomFocalLength(@NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The zoom factor is reported as a Float, while the focal length above is an Integer. The two
     * are separate queries, and neither one is derived from the other in this class.
     */
    public void getOpticalZoomFactor(@NonNull CommonCallbacks.CompletionCallbackWith<Float> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Would supply the OpticalZoomSpec that a caller needs before choosing a focal length to pass
     * to setOpticalZoomFocalLength.
     */
    public void getOpticalZoomSpec(@NonNull CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.OpticalZoomSpec> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The matching setter, setHDLiveViewEnabled, appears further down the class. Both of them
     * report COMMON_UNSUPPORTED in this class.
     */
    public void getHDLiveViewEnabled(@NonNull CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Lens information would arrive as a String. It is rejected here, and
     * isInterchangeableLensSupported is false.
     */
    public void getLensInformation(@NonNull CommonCallbacks.CompletionCallbackWith<String> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Metering mode is read and written as a SettingsDefinitions.MeteringMode enum value. Both
     * directions fall through to COMMON_UNSUPPORTED.
     */
    public void getMeteringMode(@NonNull CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.MeteringMode> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setMeteringMode(@NonNull SettingsDefinitions.MeteringMode meteringMode, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * A boolean get and set pair for automatic AE unlock. The get variant takes a non-null
     * CompletionCallbackWith<Boolean>, while the set variant takes a nullable completion callback.
     */
    public void getAutoAEUnlockEnabled(@NonNull CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setAutoAEUnlockEnabled(boolean enabled, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Audio recording toggle. The default rejects both get and set, in line with
     * isAudioRecordingSupported returning false.
     */
    public void getAudioRecordingEnabled(@NonNull CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setAudioRecordingEnabled(boolean enabled, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The normal burst count and the RAW burst count both use the same PhotoBurstCount enum type,
     * so one enum value can be passed to either setter.
     */
    public void getPhotoBurstCount(@NonNull CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.PhotoBurstCount> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setPhotoBurstCount(@NonNull SettingsDefinitions.PhotoBurstCount burstCount, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The RAW variant of the burst count pair, sharing the PhotoBurstCount type with the normal
     * burst count above.
     */
    public void getPhotoRAWBurstCount(@NonNull CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.PhotoBurstCount> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setPhotoRAWBurstCount(@NonNull SettingsDefinitions.PhotoBurstCount burstCount, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Aspect ratio is exchanged as the PhotoAspectRatio enum. Both directions report
     * COMMON_UNSUPPORTED.
     */
    public void getPhotoAspectRatio(@NonNull CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.PhotoAspectRatio> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setPhotoAspectRatio(@NonNull SettingsDefinitions.PhotoAspectRatio aspectRatio, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The photo file format is a separate setting from setVideoFileFormat further down. Each has
     * its own pair of methods here.
     */
    public void getPhotoFileFormat(@NonNull CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.PhotoFileFormat> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setPhotoFileFormat(@NonNull SettingsDefinitions.PhotoFileFormat format, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The interval settings travel as one PhotoTimeIntervalSettings object, so a subclass would
     * apply all of its fields together.
     */
    public void getPhotoTimeIntervalSettings(@NonNull CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.PhotoTimeIntervalSettings> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setPhotoTimeIntervalSettings(@NonNull SettingsDefinitions.PhotoTimeIntervalSettings timeIntervalSettings, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Quick-view duration is returned as a boxed Integer. This default never yields a value and
     * always reports COMMON_UNSUPPORTED.
     */
    public void getPhotoQuickViewDuration(@NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * IntRange allows 0 through 10, which is eleven possible durations. Lint checks this range and
     * nothing enforces it at run time. This default rejects the call whatever the value, even
     * though isPhotoQuickViewSupported returns true.
     */
    public void setPhotoQuickViewDuration(@IntRange(from = 0, to = 10) int duration, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The exposure-bracketing count is passed as the PhotoAEBCount enum rather than a raw int, so
     * only the listed counts can be expressed.
     */
    public void getPhotoAEBCount(@NonNull CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.PhotoAEBCount> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setPhotoAEBCount(@NonNull SettingsDefinitions.PhotoAEBCount count, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Orientation get and set take the SettingsDefinitions.Orientation enum. Both fail with
     * COMMON_UNSUPPORTED by default.
     */
    public void getOrientation(@NonNull CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.Orientation> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setOrientation(@NonNull SettingsDefinitions.Orientation orientation, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * AE lock is a boolean read and write pair. Both directions report COMMON_UNSUPPORTED.
     */
    public void getAELock(@NonNull CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setAELock(boolean enabled, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Exposure mode sits alongside the ISO, shutter speed and exposure compensation setters
     * further down. All of them are rejected together in this base class.
     */
    public void getExposureMode(@NonNull CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ExposureMode> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setExposureMode(@NonNull SettingsDefinitions.ExposureMode exposureMode, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The body is empty, so the listener is dropped without any error. Unlike the get and set
     * methods, registration gives the caller no sign that nothing will ever be delivered.
     */
    public void setExposureSettingsCallback(@Nullable ExposureSettings.Callback callback) {
    }

    /**
     * The result comes as two separate Boolean values through CompletionCallbackWithTwoParam,
     * whereas the setter below takes a single FocusAssistantSettings object.
     */
    public void getFocusAssistantSettings(@NonNull CommonCallbacks.CompletionCallbackWithTwoParam<Boolean, Boolean> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The settings parameter carries no nullness annotation, unlike most parameters in this class.
     * The default rejects the call before the argument is used.
     */
    public void setFocusAssistantSettings(FocusAssistantSettings focusAssistantSetting, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Focus mode is exchanged as the FocusMode enum. Both directions report COMMON_UNSUPPORTED.
     */
    public void getFocusMode(@NonNull CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.FocusMode> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setFocusMode(@NonNull SettingsDefinitions.FocusMode focusMode, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The focus target is a PointF with float coordinates, which differs from the integer Point
     * that the spot-metering target below uses.
     */
    public void getFocusTarget(@NonNull CommonCallbacks.CompletionCallbackWith<PointF> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setFocusTarget(@NonNull PointF target, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The current focus ring position is an Integer. It is meaningful only together with the bound
     * that getFocusRingValueUpperBound reports.
     */
    public void getFocusRingValue(@NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Would report the largest value accepted by setFocusRingValue. The annotation on that setter
     * gives only a lower bound, so this is the one source of the upper limit.
     */
    public void getFocusRingValueUpperBound(@NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * IntRange fixes only the minimum, 0, and sets no maximum. A value such as 5000 therefore
     * passes lint and must be checked against the upper bound at run time by a subclass.
     */
    public void setFocusRingValue(@IntRange(from = 0) int value, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The focus-state listener is ignored. No FocusState update is ever produced at this level,
     * and no error is reported either.
     */
    public void setFocusStateCallback(@Nullable FocusState.Callback callback) {
    }

    /**
     * The spot-metering target uses android.graphics.Point, with integer coordinates, not the
     * float PointF used for the focus and tap-zoom targets.
     */
    public void getSpotMeteringTarget(@NonNull CommonCallbacks.CompletionCallbackWith<Point> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setSpotMeteringTarget(@NonNull Point target, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The ISO value is the SettingsDefinitions.ISO enum, so only the listed steps can be
     * requested.
     */
    public void getISO(@NonNull CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ISO> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setISO(@NonNull SettingsDefinitions.ISO iSO, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Shutter speed is also an enum, ShutterSpeed, rather than a numeric duration.
     */
    public void getShutterSpeed(@NonNull CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ShutterSpeed> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setShutterSpeed(@NonNull SettingsDefinitions.ShutterSpeed shutterSpeed, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The anti-flicker frequency is chosen from the AntiFlickerFrequency enum.
     */
    public void getAntiFlickerFrequency(@NonNull CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.AntiFlickerFrequency> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setAntiFlickerFrequency(@NonNull SettingsDefinitions.AntiFlickerFrequency antiFlickerFrequency, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Exposure compensation is set in enum steps through the ExposureCompensation type, not as a
     * float EV value.
     */
    public void getExposureCompensation(@NonNull CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ExposureCompensation> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setExposureCompensation(@NonNull SettingsDefinitions.ExposureCompensation exposureCompensation, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The camera mode read here and written by setMode is one CameraMode value. Both calls report
     * COMMON_UNSUPPORTED.
     */
    public void getMode(@NonNull CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.CameraMode> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setMode(@NonNull SettingsDefinitions.CameraMode cameraMode, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Only a setter exists for the shoot-photo mode, and this class has no getter to read the
     * value back.
     */
    public void setShootPhotoMode(@NonNull SettingsDefinitions.ShootPhotoMode shootPhotoMode, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Shooting starts and stops as a pair of calls. Both reject here, so stopShootPhoto never has
     * a running shot to stop on this default.
     */
    public void startShootPhoto(@Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void stopShootPhoto(@Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Video recording follows the same start and stop pairing, and both methods report
     * COMMON_UNSUPPORTED.
     */
    public void startRecordVideo(@Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void stopRecordVideo(@Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * New media-file notifications are not delivered at this level, because this registration is
     * silently ignored.
     */
    public void setMediaFileCallback(@Nullable MediaFile.Callback callback) {
    }

    /**
     * Resolution and frame rate travel together in a single ResolutionAndFrameRate object. The SSD
     * recording path uses the same type for its own pair of methods.
     */
    public void getVideoResolutionAndFrameRate(@NonNull CommonCallbacks.CompletionCallbackWith<ResolutionAndFrameRate> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setVideoResolutionAndFrameRate(@NonNull ResolutionAndFrameRate videoResolutionAndFrameRate, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Video container format, kept apart from setPhotoFileFormat.
     */
    public void getVideoFileFormat(@NonNull CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.VideoFileFormat> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setVideoFileFormat(@NonNull SettingsDefinitions.VideoFileFormat format, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The compression standard is an enum that is separate from the file format above. A subclass
     * sets each one independently.
     */
    public void getVideoFileCompressionStandard(@NonNull CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.VideoFileCompressionStandard> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setVideoFileCompressionStandard(@NonNull SettingsDefinitions.VideoFileCompressionStandard standard, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The video standard is exchanged as the VideoStandard enum. Both directions report
     * COMMON_UNSUPPORTED.
     */
    public void getVideoStandard(@NonNull CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.VideoStandard> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setVideoStandard(@NonNull SettingsDefinitions.VideoStandard videoStandard, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * White balance is exchanged as one WhiteBalance object in both directions.
     */
    public void getWhiteBalance(@NonNull CommonCallbacks.CompletionCallbackWith<WhiteBalance> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setWhiteBalance(@NonNull WhiteBalance whiteBalance, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Sharpness, contrast and saturation each return a boxed Integer on success. The default gives
     * COMMON_UNSUPPORTED for all three.
     */
    public void getSharpness(@NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * IntRange allows -3 through 3, which is seven steps with 0 in the middle. The contrast and
     * saturation setters below use the same range.
     */
    public void setSharpness(@IntRange(from = -3, to = 3) int sharpness, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getContrast(@NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Same -3 through 3 range as setSharpness. For example, 2 is two steps above neutral.
     */
    public void setContrast(@IntRange(from = -3, to = 3) int contrast, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getSaturation(@NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Same seven-step range as sharpness and contrast. Out-of-range values are caught only by
     * lint, not at run time.
     */
    public void setSaturation(@IntRange(from = -3, to = 3) int saturation, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The singular form yields one CameraSSDVideoLicense, and the plural form below yields an
     * array of them.
     */
    public void getSSDVideoLicense(@NonNull CommonCallbacks.CompletionCallbackWith<CameraSSDVideoLicense> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The array form of the license query. Like the singular form, the default never fills it and
     * reports COMMON_UNSUPPORTED.
     */
    public void getSSDVideoLicenses(@NonNull CommonCallbacks.CompletionCallbackWith<CameraSSDVideoLicense[]> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Would activate the given license. It is rejected here, and isSSDSupported returns false.
     */
    public void activateSSDVideoLicense(@NonNull CameraSSDVideoLicense ssdVideoLicense, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The SSD recording toggle is a boolean get and set pair, rejected in line with
     * isSSDSupported.
     */
    public void getSSDVideoRecordingEnabled(@NonNull CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setSSDVideoRecordingEnabled(boolean enabled, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Uses the same ResolutionAndFrameRate type as the main video settings but is a separate
     * setting.
     */
    public void getSSDVideoResolutionAndFrameRate(@NonNull CommonCallbacks.CompletionCallbackWith<ResolutionAndFrameRate> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setSSDVideoResolutionAndFrameRate(@NonNull ResolutionAndFrameRate videoResolutionAndFrameRate, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The SSD path has its own SSDVideoDigitalFilter enum, distinct from the DigitalFilter used by
     * setDigitalFilter.
     */
    public void getSSDVideoDigitalFilter(@NonNull CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.SSDVideoDigitalFilter> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setSSDVideoDigitalFilter(@NonNull SettingsDefinitions.SSDVideoDigitalFilter digitalFilter, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The gain is returned as a boxed Integer. This default always reports COMMON_UNSUPPORTED.
     */
    public void getAudioGain(@NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * IntRange allows 0 through 100, which is 101 levels, for example 50 for midway. The range is
     * enforced only by lint.
     */
    public void setAudioGain(@IntRange(from = 0, to = 100) int gain, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The general digital filter enum, separate from the SSD one above.
     */
    public void getDigitalFilter(@NonNull CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.DigitalFilter> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setDigitalFilter(@NonNull SettingsDefinitions.DigitalFilter filter, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Formatting the SSD is rejected. The separate formatSDCard near the end of the class is
     * rejected the same way.
     */
    public void formatSSD(@Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The SSD state listener is dropped with no error report.
     */
    public void setSSDStateCallback(@Nullable SSDState.Callback callback) {
    }

    /**
     * The method name is spelled setSDCardStateCallBack, with a capital B, unlike the other
     * listener setters. Callers must match that spelling. The body is empty.
     */
    public void setSDCardStateCallBack(@Nullable SDCardState.Callback callback) {
    }

    /**
     * The one getter here that returns a field. It yields capabilities as-is, which is null unless
     * a subclass has assigned it.
     */
    public Capabilities getCapabilities() {
        return this.capabilities;
    }

    /**
     * Playback support is reported as false in this class. This matches getPlaybackManager
     * returning null.
     */
    public boolean isPlaybackSupported() {
        return false;
    }

    /**
     * This flag and the capability flags that follow return a fixed constant. A subclass changes
     * the answer only by overriding the method.
     */
    public boolean isDigitalZoomSupported() {
        return false;
    }

    public boolean isAdjustableApertureSupported() {
        return false;
    }

    public boolean isAudioRecordingSupported() {
        return false;
    }

    public boolean isInterchangeableLensSupported() {
        return false;
    }

    public boolean isOpticalZoomSupported() {
        return false;
    }

    public boolean isTapZoomSupported() {
        return false;
    }

    public boolean isSSDSupported() {
        return false;
    }

    /**
     * The only capability flag that returns true by default, even though the quick-view duration
     * methods themselves still report COMMON_UNSUPPORTED.
     */
    public boolean isPhotoQuickViewSupported() {
        return true;
    }

    /**
     * Media download mode is reported as not supported.
     */
    public boolean isMediaDownloadModeSupported() {
        return false;
    }

    /**
     * Time-lapse support is false, matching the rejection by the time-lapse settings methods
     * further down.
     */
    public boolean isTimeLapseSupported() {
        return false;
    }

    public boolean isAdjustableFocalPointSupported() {
        return false;
    }

    /**
     * Tap zoom must be enabled before tapZoomAtTarget is useful. All tap-zoom calls reject by
     * default.
     */
    public void setTapZoomEnabled(boolean enabled, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getTapZoomEnabled(@NonNull CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * IntRange allows multipliers from 1 through 5, so five values. Lint checks the range and
     * nothing enforces it at run time.
     */
    public void setTapZoomMultiplier(@IntRange(from = 1, to = 5) int multiplier, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getTapZoomMultiplier(@NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The file index mode is exchanged as the FileIndexMode enum.
     */
    public void getFileIndexMode(@NonNull CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.FileIndexMode> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setFileIndexMode(@NonNull SettingsDefinitions.FileIndexMode fileIndexMode, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Video caption is a boolean get and set pair, both reporting COMMON_UNSUPPORTED.
     */
    public void getVideoCaptionEnabled(@NonNull CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setVideoCaptionEnabled(boolean enabled, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Defog toggle. Here the setter comes before its getter, but both behave the same and report
     * COMMON_UNSUPPORTED.
     */
    public void setDefogEnabled(boolean enabled, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getDefogEnabled(@NonNull CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Setter paired with getHDLiveViewEnabled, which appears earlier in the class.
     */
    public void setHDLiveViewEnabled(boolean enabled, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * LED auto turn-off is a boolean get and set pair, both rejected.
     */
    public void setLEDAutoTurnOffEnabled(boolean enabled, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getLEDAutoTurnOffEnabled(@NonNull CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The system-state listener is ignored and no error is reported.
     */
    public void setSystemStateCallback(@Nullable SystemState.Callback callback) {
    }

    /**
     * Starts with the thermal operations, all of which reject by default. isThermalCamera is false
     * at this level.
     */
    public void triggerThermalFFC(@Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * IntRange allows -8 through 8, which is seventeen steps centred on 0.
     */
    public void setThermalACE(@IntRange(from = -8, to = 8) int value, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalACE(@NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * IntRange allows 0 through 16383, which is 16384 possible values, far wider than the other
     * thermal settings. Lint checks this bound only.
     */
    public void setThermalBrightness(@IntRange(from = 0, to = 16383) int value, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalBrightness(@NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * IntRange allows -20 through 100, which is 121 values. The range is not centred, so 0 is not
     * its midpoint.
     */
    public void setThermalDDE(@IntRange(from = -20, to = 100) int value, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalDDE(@NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * IntRange allows 0 through 255, which is 256 values.
     */
    public void setThermalContrast(@IntRange(from = 0, to = 255) int value, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalContrast(@NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Thermal zoom uses the ThermalDigitalZoomFactor enum rather than the float factor that
     * setDigitalZoomFactor takes.
     */
    public void setThermalDigitalZoomFactor(@NonNull SettingsDefinitions.ThermalDigitalZoomFactor thermalDigitalZoomFactor, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalDigitalZoomFactor(@NonNull CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ThermalDigitalZoomFactor> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The external-scene settings listener is dropped without any report.
     */
    public void setThermalExternalSceneSettingsCallback(@Nullable ThermalExternalSceneSettings.Callback callback) {
    }

    /**
     * The area temperature aggregation listener is also ignored with no error.
     */
    public void setThermalAreaTemperatureAggregationsCallback(@Nullable ThermalAreaTemperatureAggregations.Callback callback) {
    }

    /**
     * The measurement mode decides whether the spot point or the metering area below applies. Both
     * are rejected here.
     */
    public void setThermalMeasurementMode(@NonNull ThermalMeasurementMode thermalMeasurementMode, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalMeasurementMode(@NonNull CommonCallbacks.CompletionCallbackWith<ThermalMeasurementMode> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Unlike the integer Point in setSpotMeteringTarget, the thermal spot target is a float
     * PointF.
     */
    public void setThermalSpotMeteringTargetPoint(@NonNull PointF target, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalSpotMeteringTargetPoint(@NonNull CommonCallbacks.CompletionCallbackWith<PointF> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The metering area is an android.graphics.RectF. Nothing here checks whether it is valid.
     */
    public void setThermalMeteringArea(@NonNull RectF meteringArea, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalMeteringArea(@NonNull CommonCallbacks.CompletionCallbackWith<RectF> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The upper, lower and middle isotherm setters each accept 0 through 100. Their annotations do
     * not require lower to be at most middle or middle at most upper.
     */
    public void setThermalIsothermUpperValue(@IntRange(from = 0, to = 100) int value, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalIsothermUpperValue(@NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setThermalIsothermLowerValue(@IntRange(from = 0, to = 100) int value, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalIsothermLowerValue(@NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setThermalIsothermMiddleValue(@IntRange(from = 0, to = 100) int value, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalIsothermMiddleValue(@NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The unit in which the isotherm values are read is the ThermalIsothermUnit enum.
     */
    public void setThermalIsothermUnit(@NonNull SettingsDefinitions.ThermalIsothermUnit thermalIsothermUnit, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalIsothermUnit(@NonNull CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ThermalIsothermUnit> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The isotherm enable toggle is a boolean get and set pair, both rejected.
     */
    public void setThermalIsothermEnabled(boolean enabled, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalIsothermEnabled(@NonNull CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The FFC mode is chosen from an enum. triggerThermalFFC above is a separate one-shot request.
     */
    public void setThermalFFCMode(@NonNull SettingsDefinitions.ThermalFFCMode ffcMode, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalFFCMode(@NonNull CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ThermalFFCMode> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The thermal gain mode is exchanged as the ThermalGainMode enum.
     */
    public void setThermalGainMode(@NonNull SettingsDefinitions.ThermalGainMode gainMode, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalGainMode(@NonNull CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ThermalGainMode> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The custom external-scene profile is exchanged as an enum. Both directions report
     * COMMON_UNSUPPORTED.
     */
    public void setThermalCustomExternalSceneSettingsProfile(@NonNull SettingsDefinitions.ThermalCustomExternalSceneSettingsProfile showingProfile, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalCustomExternalSceneSettingsProfile(@NonNull CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ThermalCustomExternalSceneSettingsProfile> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * This setter and the seven short-valued setters after it have no getters in this class and no
     * range annotations. Any short from -32768 to 32767 compiles without a lint warning.
     */
    public void setThermalWindowTemperature(short value, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setThermalWindowReflectedTemperature(short value, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setThermalAtmosphericTemperature(short value, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setThermalAtmosphericTransmissionCoefficient(short value, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setThermalWindowTransmissionCoefficient(short value, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setThermalWindowReflection(short value, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setThermalSceneEmissivity(short value, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setThermalBackgroundTemperature(short value, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * IntRange allows 0 through 100. The getter below names its parameter expectedCallback but is
     * otherwise the same as the other getters.
     */
    public void setThermalSSO(@IntRange(from = 0, to = 100) int value, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Reads back the value set by setThermalSSO. The default reports COMMON_UNSUPPORTED to
     * expectedCallback.
     */
    public void getThermalSSO(@NonNull CommonCallbacks.CompletionCallbackWith<Integer> expectedCallback) {
        CallbackDispatcher.sendError(expectedCallback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Registration for TemperatureDataCallback. The listener is discarded, so onUpdate is never
     * called from this class.
     */
    public void setThermalTemperatureCallback(@Nullable TemperatureDataCallback callback) {
    }

    /**
     * The fan toggle is a boolean get and set pair, both rejected.
     */
    public void setTurnOffFanWhenPossible(boolean turnOff, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getTurnOffFanWhenPossible(@NonNull CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The thermal palette is exchanged as the ThermalPalette enum.
     */
    public void setThermalPalette(@NonNull SettingsDefinitions.ThermalPalette palette, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalPalette(@NonNull CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ThermalPalette> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The region of interest is an enum value, ThermalROI, not a rectangle like
     * setThermalMeteringArea.
     */
    public void setThermalROI(@NonNull SettingsDefinitions.ThermalROI roi, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalROI(@NonNull CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ThermalROI> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Only a getter exists for the thermal profile. No setter is declared here.
     */
    public void getThermalProfile(@NonNull CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ThermalProfile> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The thermal scene is exchanged as the ThermalScene enum, and both directions report
     * COMMON_UNSUPPORTED.
     */
    public void setThermalScene(@NonNull SettingsDefinitions.ThermalScene settingsDefinitionsThermalScene, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalScene(@NonNull CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ThermalScene> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The time-lapse preview listener is ignored, so TimeLapsePreviewCallback.onGenerate is never
     * called from here.
     */
    public void setTimeLapsePreviewCallback(@Nullable TimeLapsePreviewCallback callback) {
    }

    /**
     * Time-lapse settings travel as one PhotoTimeLapseSettings object. They are rejected,
     * consistent with isTimeLapseSupported returning false.
     */
    public void getPhotoTimeLapseSettings(@NonNull CommonCallbacks.CompletionCallbackWith<PhotoTimeLapseSettings> callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setPhotoTimeLapseSettings(@NonNull PhotoTimeLapseSettings timeLapseSettings, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The callback here carries no nullness annotation, unlike saveSettingsToProfile. The default
     * reports COMMON_UNSUPPORTED either way.
     */
    public void loadSettingsFromProfile(@NonNull SettingsDefinitions.CustomSettingsProfile profile, CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Saving to a CustomSettingsProfile is the counterpart of loadSettingsFromProfile above. Both
     * are rejected.
     */
    public void saveSettingsToProfile(@NonNull SettingsDefinitions.CustomSettingsProfile profile, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Factory restore is rejected. Nothing in this class changes state before the error is sent.
     */
    public void restoreFactorySettings(@Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * SD card formatting mirrors formatSSD and reports COMMON_UNSUPPORTED.
     */
    public void formatSDCard(@Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.sendError(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Returns false at this level, consistent with every thermal method above rejecting.
     */
    public boolean isThermalCamera() {
        return false;
    }

    /**
     * Annotated nullable and returning null here, so callers must check the result before calling
     * into a media manager.
     */
    @Nullable
    public MediaManager getMediaManager() {
        return null;
    }

    /**
     * Also returns null here, consistent with isPlaybackSupported returning false. Callers must
     * handle the null.
     */
    @Nullable
    public PlaybackManager getPlaybackManager() {
        return null;
    }
}
