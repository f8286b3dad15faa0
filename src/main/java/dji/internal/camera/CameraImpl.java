/*
 * Maps the camera API onto keyed requests to the shared SDK parameter cache and turns pushed
 * camera status records into state for registered listeners. Most getters answer synchronously
 * from getAvailableValue, failing with PARAMETERS_GET_FAILED when nothing is held, or relay an
 * asynchronous getValue; setters and actions report a null error on success. The constructor
 * registers on the default EventBus, which feeds the onEventBackgroundThread handlers; these fill
 * shared builders or build value objects and deliver them through CallbackDispatcher.post. Most
 * listener setters run their handler once with the current singleton record to seed the listener.
 * destroy nulls the cache reference, so it must come last.
 */
package dji.internal.camera;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import dji.common.camera.CameraSSDVideoLicense;
import dji.common.camera.CameraUtils;
import dji.common.camera.ExposureSettings;
import dji.common.camera.FocusAssistantSettings;
import dji.common.camera.FocusState;
import dji.common.camera.PhotoTimeLapseSettings;
import dji.common.camera.ResolutionAndFrameRate;
import dji.common.camera.SDCardState;
import dji.common.camera.SSDCapacity;
import dji.common.camera.SSDOperationState;
import dji.common.camera.SSDState;
import dji.common.camera.SettingsDefinitions;
import dji.common.camera.SystemState;
import dji.common.camera.ThermalAreaTemperatureAggregations;
import dji.common.camera.ThermalExternalSceneSettings;
import dji.common.camera.ThermalMeasurementMode;
import dji.common.camera.WhiteBalance;
import dji.common.error.DJICameraError;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.common.util.DJICameraEnumMappingUtil;
import dji.internal.callback.CallbackDispatcher;
import dji.internal.util.ConnectivityUtil;
import dji.log.DJILog;
import dji.midware.data.model.P3.DataCameraGetMode;
import dji.midware.data.model.P3.DataCameraGetPushRawParams;
import dji.midware.data.model.P3.DataCameraGetPushRecordingName;
import dji.midware.data.model.P3.DataCameraGetPushShotInfo;
import dji.midware.data.model.P3.DataCameraGetPushShotParams;
import dji.midware.data.model.P3.DataCameraGetPushStateInfo;
import dji.midware.data.model.P3.DataCameraGetPushTauParam;
import dji.midware.data.model.P3.DataCameraGetStateInfo;
import dji.midware.data.model.P3.ExposureModeHolder;
import dji.midware.data.model.P3.PhotoTypeHolder;
import dji.midware.data.model.P3.ThermometricHolder;
import dji.sdk.camera.Camera;
import dji.sdk.camera.Capabilities;
import dji.sdk.camera.MediaFile;
import dji.sdk.camera.MediaManager;
import dji.sdk.camera.PlaybackManager;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.listener.DJIActionCallback;
import dji.sdksharedlib.listener.DJIGetCallback;
import dji.sdksharedlib.listener.DJISetCallback;
import dji.sdksharedlib.metadata.ParamKey;
import dji.sdksharedlib.store.DJISDKCacheParamValue;
import dji.thirdparty.eventbus.EventBus;

/**
 * Inherits the playback, mediaManager and capabilities fields from Camera; capabilities is created
 * in the constructor, the other two lazily by their getters, and destroy releases whichever exist.
 */
public class CameraImpl extends Camera
{
  /**
   * Hold the same component name and index that the key builders below spell out as literals.
   */
  protected static final String CAMERA_GROUP = "Camera";
  protected static final int CAMERA_INDEX = 0;
  /**
   * Log tag for the debug lines written when a recording-name push arrives.
   */
  private static final String TAG = CameraImpl.class.getName();
  private DJISDKCache sdkCache = null;
  /**
   * Converts the protocol resolution and frame-rate indices carried by raw-params pushes into
   * VideoResolution and VideoFrameRate values for SSD state.
   */
  private DJICameraEnumMappingUtil enumMappingUtil = new DJICameraEnumMappingUtil();
  /**
   * State builders live across pushes: a handler overwrites only the fields its push carries and
   * each build() yields a new snapshot, so a field set by one push type, such as the raw-shooting
   * flag from shot params, persists into system snapshots triggered by state-info pushes.
   */
  private SDCardState.Builder sdCardStateBuilder = new SDCardState.Builder();
  private SystemState.Builder systemStateBuilder = new SystemState.Builder();
  /**
   * Listener slots filled by the setter methods and read by the push handlers; while a slot is
   * null its handler skips building that state.
   */
  private SDCardState.Callback sdCardStateCallback = null;
  private SystemState.Callback systemStateCallback = null;
  private MediaFile.Callback mediaFileCallback = null;
  private ExposureSettings.Callback exposureSettingsCallback = null;
  private Camera.TimeLapsePreviewCallback timeLapsePreviewCallback = null;
  /**
   * Focus state builder, updated from shot-info pushes while a focus listener is set and built
   * again by setFocusStateCallback.
   */
  protected FocusState.Builder focusStateBuilder = new FocusState.Builder();
  protected FocusState.Callback focusStateCallback = null;
  /**
   * SSD state builder, filled from raw-params pushes when SSD support is reported and a listener
   * is set.
   */
  protected SSDState.Builder ssdStateBuilder = new SSDState.Builder();
  protected SSDState.Callback ssdStateCallback = null;
  private Camera.TemperatureDataCallback temperatureDataCallback = null;
  private ThermalAreaTemperatureAggregations.Callback areaAggregationsCallback = null;
  private ThermalExternalSceneSettings.Callback externalSceneCallback = null;
  /**
   * Camera type from the latest state push; it stays OTHER until one arrives, and
   * isCameraTypeFC550 compares against it.
   */
  protected DataCameraGetPushStateInfo.CameraType cameraType = DataCameraGetPushStateInfo.CameraType.OTHER;
  /**
   * Index of the last time-lapse file whose preview was requested; a push repeating that index
   * starts no fetch, and because it starts at 0 a first push with index 0 starts none either.
   */
  private int lastTimeLapseIndex = 0;
  /**
   * Latest spot reading from a thermal push, kept in a field so the posted runnable can hand it to
   * the temperature listener.
   */
  private float spotTemperature;

  /**
   * Registration on the default EventBus is what lets the onEventBackgroundThread handlers receive
   * pushes; destroy removes it again.
   */
  public CameraImpl()
  {
    this.sdkCache = DJISDKCache.getInstance();
    EventBus.getDefault().register(this);
    this.capabilities = new Capabilities(0);
  }

  /**
   * Synchronous read that reports PARAMETERS_GET_FAILED when the cache holds nothing usable for
   * the key.
   */
  private <T> Object getParam(String paramKey, CommonCallbacks.CompletionCallbackWith<T> callback)
  {
    return getParam(paramKey, callback, DJICameraError.PARAMETERS_GET_FAILED);
  }

  /**
   * Settles the callback before returning: with data present the callback receives it and the same
   * object is returned, otherwise the callback receives errorType and null is returned. An entry
   * whose data is null counts as missing, so callers never see a successful null.
   */
  private <T> Object getParam(String paramKey, CommonCallbacks.CompletionCallbackWith<T> callback, DJICameraError errorType)
  {
    // The key names component "Camera", index 0 and the parameter name, the same shape the inline
    // getters below build by hand.
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey(paramKey).build();
    DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
    if ((value != null) && (value.getData() != null))
    {
      CallbackDispatcher.notifySuccess(callback, value.getData());
      return value.getData();
    }
    CallbackDispatcher.notifyFailure(callback, errorType);
    return null;
  }

  /**
   * Writes through sdkCache.setValue and relays the outcome on the caller's callback: a null error
   * on success, the cache's own error on failure, so callers treat a null error as done.
   */
  private void setParam(Object param, String paramKey, CommonCallbacks.CompletionCallback callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").paramKey(paramKey).build();
    this.sdkCache.setValue(key, param, new DJISetCallback()
    {
      public void onSuccess()
      {
        CallbackDispatcher.notifyResult(callback, null);
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyResult(callback, error);
      }
    });
  }

  /**
   * Asks the cache through getValue and relays its answer or error. The cast to T is unchecked
   * under erasure, so data of another type is not caught here but only where the caller uses it as
   * T.
   */
  private <T> void getParamAsync(String paramKey, CommonCallbacks.CompletionCallbackWith<T> callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey(paramKey).build();
    this.sdkCache.getValue(key, new DJIGetCallback()
    {
      public void onSuccess(DJISDKCacheParamValue value)
      {
        CallbackDispatcher.notifySuccess(callback, (T) value.getData());
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyFailure(callback, error);
      }
    });
  }

  /**
   * Reads the FFC support flag; a missing entry or null data reads as false, which makes the FFC
   * getter, setter and trigger answer COMMON_UNSUPPORTED without touching the cache.
   */
  private boolean isThermalFFCModeSupported()
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("ThermalIsFFCModeSupported").build();
    DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
    return (value != null) && (value.getData() != null) ? ((Boolean)value.getData()).booleanValue() : false;
  }

  /**
   * Consulted when a state push carries mode value 2: true turns it into 4 before CameraMode.find,
   * false leaves it at 2. A missing entry reads as false.
   */
  private boolean isMediaDownModeMapValue2()
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("isMediaDownModeMapValue2").build();
    DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
    return (value != null) && (value.getData() != null) ? ((Boolean)value.getData()).booleanValue() : false;
  }

  /**
   * Returns its argument unchanged, so 5 gives 5; being protected, a subclass can override it.
   */
  protected int adjustValue(int value)
  {
    return value;
  }

  /**
   * Gate for the thermal measurement, metering-area, spot-target, custom scene profile and
   * scene-parameter calls, and for the area and external-scene parts of the thermal push handler;
   * a missing entry reads as false, so those calls report COMMON_UNSUPPORTED.
   */
  public boolean isThermalOverallTemperatureMeterSupported()
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("ThermalIsOverallTemperatureMeterSupported").build();
    DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
    return (value != null) && (value.getData() != null) ? ((Boolean)value.getData()).booleanValue() : false;
  }

  /**
   * Writes the license under the same key that getSSDVideoLicense reads back synchronously.
   */
  public void activateSSDVideoLicense(CameraSSDVideoLicense param, CommonCallbacks.CompletionCallback callback)
  {
    setParam(param, "ActivateSSDVideoLicense", callback);
  }

  /**
   * Compares against the type captured from the latest state push, so before any push arrives it
   * returns false because the default is OTHER.
   */
  protected boolean isCameraTypeFC550()
  {
    return this.cameraType == DataCameraGetPushStateInfo.CameraType.DJICameraTypeFC550;
  }

  /**
   * When isCameraTypeFC550 is true, both P and A exposure modes count as program exposure;
   * otherwise only P does, so mode A yields true in the first case and false in the second. The
   * mode comes from the shared shot-params singleton, not from the cache.
   */
  protected boolean isProgramExposure()
  {
    boolean isProgramExposure = false;
    ExposureModeHolder.ExposureModeEnum mode = DataCameraGetPushShotParams.getInstance().getExposureMode();
    if (isCameraTypeFC550())
    {
      if ((mode == ExposureModeHolder.ExposureModeEnum.P) || (mode == ExposureModeHolder.ExposureModeEnum.A))
        isProgramExposure = true;
    }
    else if (mode == ExposureModeHolder.ExposureModeEnum.P)
      isProgramExposure = true;
    return isProgramExposure;
  }

  /**
   * Returns null when nothing blocks shooting, otherwise INVALID_PARAMETERS. In record mode a
   * video format above 10 or a frame-rate value of 7 or more fails, so format 10 with rate 6
   * passes while format 11 fails; in photo mode the APP_FULLVIEW photo type fails.
   */
  public DJIError validateShootParams()
  {
    if (DataCameraGetPushStateInfo.getInstance().getMode() == DataCameraGetMode.MODE.RECORD)
    {
      int videoFormat = DataCameraGetPushShotParams.getInstance().getVideoFormat();
      int fps = DataCameraGetPushShotParams.getInstance().getVideoFps();
      if (videoFormat > 10)
        return DJICameraError.INVALID_PARAMETERS;
      if (fps >= 7)
        return DJICameraError.INVALID_PARAMETERS;
    }
    if ((DataCameraGetPushStateInfo.getInstance().getMode() == DataCameraGetMode.MODE.TAKEPHOTO) && (DataCameraGetPushShotParams.getInstance().getPhotoType() == PhotoTypeHolder.PhotoTypeEnum.APP_FULLVIEW))
      return DJICameraError.INVALID_PARAMETERS;
    return null;
  }

  /**
   * Leaves the bus first so later pushes no longer reach the handlers, then clears listeners and
   * builders and releases the inherited managers.
   */
  protected void destroy()
  {
    EventBus.getDefault().unregister(this);
    this.sdCardStateCallback = null;
    this.systemStateCallback = null;
    this.timeLapsePreviewCallback = null;
    this.exposureSettingsCallback = null;
    this.timeLapsePreviewCallback = null;
    this.focusStateCallback = null;
    this.ssdStateCallback = null;
    this.temperatureDataCallback = null;
    // The SD card, system and SSD handlers test their builders for null, so clearing them makes
    // those handlers stop building if they are still called.
    this.sdCardStateBuilder = null;
    this.systemStateBuilder = null;
    this.focusStateBuilder = null;
    this.ssdStateBuilder = null;
    // The playback and media managers exist only if their getters created them, hence the null
    // checks before destroying them.
    if (this.playback != null)
      this.playback.destroy();
    this.sdkCache = null;
    if (this.mediaManager != null)
      this.mediaManager.destroy();
    if (this.capabilities != null)
      this.capabilities.destroy();
  }

  /**
   * Runs the format action through performAction with no extra arguments and relays a null error
   * on success or the cache's error on failure.
   */
  public void formatSDCard(final CommonCallbacks.CompletionCallback callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("FormatSDCard").build();
    this.sdkCache.performAction(key, new DJIActionCallback()
    {
      public void onSuccess()
      {
        CallbackDispatcher.notifyResult(callback, null);
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyResult(callback, error);
      }
    });
  }

  /**
   * Same action relay as the SD card format, under the FormatSSD key.
   */
  public void formatSSD(final CommonCallbacks.CompletionCallback callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("FormatSSD").build();
    this.sdkCache.performAction(key, new DJIActionCallback()
    {
      public void onSuccess()
      {
        CallbackDispatcher.notifyResult(callback, null);
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyResult(callback, error);
      }
    });
  }

  /**
   * Answered synchronously from the cached value through getParam.
   */
  public void getAELock(CommonCallbacks.CompletionCallbackWith<Boolean> callback)
  {
    getParam("AELock", callback);
  }

  /**
   * Inline form of getParam: fails with PARAMETERS_GET_FAILED when the entry or its data is
   * absent, otherwise casts the cached data and delivers it before returning.
   */
  public void getAntiFlickerFrequency(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.AntiFlickerFrequency> callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("AntiFlickerFrequency").build();
    DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
    if ((value == null) || (value.getData() == null))
    {
      CallbackDispatcher.notifyFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
      return;
    }
    CallbackDispatcher.notifySuccess(callback, (SettingsDefinitions.AntiFlickerFrequency)value.getData());
  }

  /**
   * Same synchronous cached read as the anti-flicker getter.
   */
  public void getAperture(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.Aperture> callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("Aperture").build();
    DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
    if ((value == null) || (value.getData() == null))
    {
      CallbackDispatcher.notifyFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
      return;
    }
    CallbackDispatcher.notifySuccess(callback, (SettingsDefinitions.Aperture)value.getData());
  }

  /**
   * Unlike the cached reads, this goes through getValue and answers from the cache's callback,
   * passing the cache's error through on failure.
   */
  public void getAudioGain(final CommonCallbacks.CompletionCallbackWith<Integer> callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("AudioGain").build();
    this.sdkCache.getValue(key, new DJIGetCallback()
    {
      public void onSuccess(DJISDKCacheParamValue value)
      {
        CallbackDispatcher.notifySuccess(callback, (Integer)value.getData());
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyFailure(callback, error);
      }
    });
  }

  /**
   * Asynchronous read relayed from getValue; the data is cast to Boolean when the cache answers.
   */
  public void getAudioRecordingEnabled(final CommonCallbacks.CompletionCallbackWith<Boolean> callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("AudioRecordingEnabled").build();
    this.sdkCache.getValue(key, new DJIGetCallback()
    {
      public void onSuccess(DJISDKCacheParamValue value)
      {
        CallbackDispatcher.notifySuccess(callback, (Boolean)value.getData());
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyFailure(callback, error);
      }
    });
  }

  /**
   * Synchronous cached read through getParam.
   */
  public void getAutoAEUnlockEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> callback)
  {
    getParam("AutoAEUnlockEnabled", callback);
  }

  /**
   * Synchronous cached read through getParam.
   */
  public void getContrast(CommonCallbacks.CompletionCallbackWith<Integer> callback)
  {
    getParam("Contrast", callback);
  }

  /**
   * Asynchronous read through getParamAsync, unlike the cached reads around it.
   */
  public void getDefogEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> callback)
  {
    getParamAsync("DefogEnabled", callback);
  }

  /**
   * Synchronous cached read through getParam.
   */
  public void getDigitalFilter(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.DigitalFilter> callback)
  {
    getParam("DigitalFilter", callback);
  }

  /**
   * Asynchronous read; the data is cast to Float, the boxed type setDigitalZoomFactor writes.
   */
  public void getDigitalZoomFactor(final CommonCallbacks.CompletionCallbackWith<Float> callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("DigitalZoomFactor").build();
    this.sdkCache.getValue(key, new DJIGetCallback()
    {
      public void onSuccess(DJISDKCacheParamValue value)
      {
        CallbackDispatcher.notifySuccess(callback, (Float)value.getData());
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyFailure(callback, error);
      }
    });
  }

  /**
   * Returns the cached name directly, or null when the entry or its data is missing; no callback
   * is involved.
   */
  public String getDisplayName()
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("DisplayName").build();
    DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
    return (value != null) && (value.getData() != null) ? (String)value.getData() : null;
  }

  /**
   * Synchronous cached read with the same failure rule as the anti-flicker getter.
   */
  public void getExposureCompensation(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ExposureCompensation> callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("ExposureCompensation").build();
    DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
    if ((value == null) || (value.getData() == null))
    {
      CallbackDispatcher.notifyFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
      return;
    }
    CallbackDispatcher.notifySuccess(callback, (SettingsDefinitions.ExposureCompensation)value.getData());
  }

  /**
   * Synchronous cached read with the same failure rule as the anti-flicker getter.
   */
  public void getExposureMode(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ExposureMode> callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("ExposureMode").build();
    DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
    if ((value == null) || (value.getData() == null))
    {
      CallbackDispatcher.notifyFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
      return;
    }
    CallbackDispatcher.notifySuccess(callback, (SettingsDefinitions.ExposureMode)value.getData());
  }

  /**
   * Asynchronous read through getParamAsync.
   */
  public void getFileIndexMode(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.FileIndexMode> callback)
  {
    getParamAsync("FileIndexMode", callback);
  }

  /**
   * Asynchronous read of the version string through getValue.
   */
  public void getFirmwareVersion(final CommonCallbacks.CompletionCallbackWith<String> callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("FirmwareVersion").build();
    this.sdkCache.getValue(key, new DJIGetCallback()
    {
      public void onSuccess(DJISDKCacheParamValue value)
      {
        CallbackDispatcher.notifySuccess(callback, (String)value.getData());
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyFailure(callback, error);
      }
    });
  }

  /**
   * Splits the cached FocusAssistantSettings into two Booleans, manual-focus flag first and
   * auto-focus flag second; a missing value fails through the two-parameter failure path with
   * PARAMETERS_GET_FAILED.
   */
  public void getFocusAssistantSettings(CommonCallbacks.CompletionCallbackWithTwoParam<Boolean, Boolean> callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("FocusAssistantSettings").build();
    DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
    if ((value == null) || (value.getData() == null))
    {
      CallbackDispatcher.notifyTwoParamFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
      return;
    }
    FocusAssistantSettings settings = (FocusAssistantSettings)value.getData();
    CallbackDispatcher.notifyTwoParamSuccess(callback, Boolean.valueOf(settings.isEnabledMF()), Boolean.valueOf(settings.isEnabledAF()));
  }

  /**
   * Asynchronous read through getValue, unlike the focus-assistant read above.
   */
  public void getFocusMode(final CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.FocusMode> callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("FocusMode").build();
    this.sdkCache.getValue(key, new DJIGetCallback()
    {
      public void onSuccess(DJISDKCacheParamValue value)
      {
        CallbackDispatcher.notifySuccess(callback, (SettingsDefinitions.FocusMode)value.getData());
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyFailure(callback, error);
      }
    });
  }

  /**
   * Asynchronous read; setFocusRingValue writes the same key as a boxed Integer.
   */
  public void getFocusRingValue(final CommonCallbacks.CompletionCallbackWith<Integer> callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("FocusRingValue").build();
    this.sdkCache.getValue(key, new DJIGetCallback()
    {
      public void onSuccess(DJISDKCacheParamValue value)
      {
        CallbackDispatcher.notifySuccess(callback, (Integer)value.getData());
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyFailure(callback, error);
      }
    });
  }

  /**
   * Asynchronous read of the ring bound, delivered as Integer.
   */
  public void getFocusRingValueUpperBound(final CommonCallbacks.CompletionCallbackWith<Integer> callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("FocusRingValueUpperBound").build();
    this.sdkCache.getValue(key, new DJIGetCallback()
    {
      public void onSuccess(DJISDKCacheParamValue value)
      {
        CallbackDispatcher.notifySuccess(callback, (Integer)value.getData());
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyFailure(callback, error);
      }
    });
  }

  /**
   * Asynchronous read; the cached data is cast to PointF, the type setFocusTarget writes.
   */
  public void getFocusTarget(@NonNull final CommonCallbacks.CompletionCallbackWith<PointF> callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("FocusTarget").build();
    this.sdkCache.getValue(key, new DJIGetCallback()
    {
      public void onSuccess(DJISDKCacheParamValue value)
      {
        PointF focusTarget = (PointF)value.getData();
        CallbackDispatcher.notifySuccess(callback, focusTarget);
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyFailure(callback, error);
      }
    });
  }

  /**
   * Asynchronous read through getParamAsync.
   */
  public void getHDLiveViewEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> callback)
  {
    getParamAsync("HDLiveViewEnabled", callback);
  }

  /**
   * Synchronous cached read with the same failure rule as the anti-flicker getter.
   */
  public void getISO(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ISO> callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("ISO").build();
    DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
    if ((value == null) || (value.getData() == null))
    {
      CallbackDispatcher.notifyFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
      return;
    }
    CallbackDispatcher.notifySuccess(callback, (SettingsDefinitions.ISO)value.getData());
  }

  /**
   * Synchronous cached read through getParam.
   */
  public void getLEDAutoTurnOffEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> callback)
  {
    getParam("LEDAutoTurnOffEnabled", callback);
  }

  /**
   * Asynchronous read of the lens string through getValue.
   */
  public void getLensInformation(final CommonCallbacks.CompletionCallbackWith<String> callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("LensInformation").build();
    this.sdkCache.getValue(key, new DJIGetCallback()
    {
      public void onSuccess(DJISDKCacheParamValue value)
      {
        CallbackDispatcher.notifySuccess(callback, (String)value.getData());
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyFailure(callback, error);
      }
    });
  }

  /**
   * Lazily creates the media manager based on the media download flag, which
   * isMediaDownloadModeSupported also reads.
   */
  public MediaManager getMediaManager()
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("IsMediaDownloadModeSupported").build();
    // No entry at all means no manager: null is returned without touching the field.
    if (this.sdkCache.getAvailableValue(key) == null)
      return null;
    // A true flag creates the manager once and reuses it afterwards; a false flag returns whatever
    // was created earlier, which may be null.
    if ((ExtensionUtil.toBoolean(this.sdkCache.getAvailableValue(key).getData())) && (this.mediaManager == null))
      this.mediaManager = new MediaManager();
    return this.mediaManager;
  }

  /**
   * Synchronous cached read with the same failure rule as the anti-flicker getter.
   */
  public void getMeteringMode(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.MeteringMode> callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("MeteringMode").build();
    DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
    if ((value == null) || (value.getData() == null))
    {
      CallbackDispatcher.notifyFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
      return;
    }
    CallbackDispatcher.notifySuccess(callback, (SettingsDefinitions.MeteringMode)value.getData());
  }

  /**
   * Reads the cached mode; the state-info handler derives a separate mode value for SystemState.
   */
  public void getMode(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.CameraMode> callback)
  {
    getParam("Mode", callback);
  }

  /**
   * Reads the OpticalZoomScale key, so the stored parameter name differs from this method's name.
   */
  public void getOpticalZoomFactor(CommonCallbacks.CompletionCallbackWith<Float> callback)
  {
    getParam("OpticalZoomScale", callback);
  }

  /**
   * Asynchronous read through getValue; setOpticalZoomFocalLength writes the same key as an
   * Integer.
   */
  public void getOpticalZoomFocalLength(final CommonCallbacks.CompletionCallbackWith<Integer> callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("OpticalZoomFocalLength").build();
    this.sdkCache.getValue(key, new DJIGetCallback()
    {
      public void onSuccess(DJISDKCacheParamValue value)
      {
        CallbackDispatcher.notifySuccess(callback, (Integer)value.getData());
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyFailure(callback, error);
      }
    });
  }

  /**
   * Asynchronous read of the zoom spec through getValue.
   */
  public void getOpticalZoomSpec(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.OpticalZoomSpec> callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("OpticalZoomSpec").build();
    this.sdkCache.getValue(key, new DJIGetCallback()
    {
      public void onSuccess(DJISDKCacheParamValue value)
      {
        CallbackDispatcher.notifySuccess(callback, (SettingsDefinitions.OpticalZoomSpec)value.getData());
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyFailure(callback, error);
      }
    });
  }

  /**
   * Asynchronous read through getParamAsync.
   */
  public void getOrientation(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.Orientation> callback)
  {
    getParamAsync("Orientation", callback);
  }

  /**
   * Synchronous cached read through getParam.
   */
  public void getPhotoAEBCount(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.PhotoAEBCount> callback)
  {
    getParam("PhotoAEBCount", callback);
  }

  /**
   * Synchronous cached read through getParam.
   */
  public void getPhotoAspectRatio(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.PhotoAspectRatio> callback)
  {
    getParam("PhotoAspectRatio", callback);
  }

  /**
   * Synchronous cached read; the RAW burst count is kept under a separate key.
   */
  public void getPhotoBurstCount(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.PhotoBurstCount> callback)
  {
    getParam("PhotoBurstCount", callback);
  }

  /**
   * Synchronous cached read through getParam.
   */
  public void getPhotoFileFormat(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.PhotoFileFormat> callback)
  {
    getParam("PhotoFileFormat", callback);
  }

  /**
   * Asynchronous read through getParamAsync.
   */
  public void getPhotoQuickViewDuration(CommonCallbacks.CompletionCallbackWith<Integer> callback)
  {
    getParamAsync("PhotoQuickViewDuration", callback);
  }

  /**
   * Synchronous cached read of the RAW burst count, distinct from the ordinary burst count.
   */
  public void getPhotoRAWBurstCount(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.PhotoBurstCount> callback)
  {
    getParam("PhotoRAWBurstCount", callback);
  }

  /**
   * Synchronous cached read with the same failure rule as the anti-flicker getter.
   */
  public void getPhotoTimeIntervalSettings(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.PhotoTimeIntervalSettings> callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("PhotoTimeIntervalSettings").build();
    DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
    if ((value == null) || (value.getData() == null))
    {
      CallbackDispatcher.notifyFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
      return;
    }
    CallbackDispatcher.notifySuccess(callback, (SettingsDefinitions.PhotoTimeIntervalSettings)value.getData());
  }

  /**
   * Asynchronous read through getValue; the data is cast to PhotoTimeLapseSettings.
   */
  public void getPhotoTimeLapseSettings(@NonNull final CommonCallbacks.CompletionCallbackWith<PhotoTimeLapseSettings> callback)
  {
    ParamKey paramKey = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("PhotoTimeLapseSettings").build();
    this.sdkCache.getValue(paramKey, new DJIGetCallback()
    {
      public void onSuccess(DJISDKCacheParamValue value)
      {
        PhotoTimeLapseSettings photoTimeLapseSettings = (PhotoTimeLapseSettings)value.getData();
        CallbackDispatcher.notifySuccess(callback, photoTimeLapseSettings);
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyFailure(callback, error);
      }
    });
  }

  /**
   * The flag is read through isPlaybackSupported, so a missing entry counts as false. When the flag
   * is false, the existing playback field is returned, which may be null.
   */
  public PlaybackManager getPlaybackManager()
  {
    if (isPlaybackSupported())
    {
      if (this.playback == null)
        this.playback = new PlaybackManager();
      return this.playback;
    }
    return this.playback;
  }

  /**
   * Synchronous cached read through getParam.
   */
  public void getSSDVideoDigitalFilter(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.SSDVideoDigitalFilter> callback)
  {
    getParam("SSDVideoDigitalFilter", callback);
  }

  /**
   * Reads back the key that activateSSDVideoLicense writes.
   */
  public void getSSDVideoLicense(CommonCallbacks.CompletionCallbackWith<CameraSSDVideoLicense> callback)
  {
    getParam("ActivateSSDVideoLicense", callback);
  }

  /**
   * Returns the license array asynchronously, whereas the single license is a synchronous cached
   * read.
   */
  public void getSSDVideoLicenses(CommonCallbacks.CompletionCallbackWith<CameraSSDVideoLicense[]> callback)
  {
    getParamAsync("SSDVideoLicenses", callback);
  }

  /**
   * Synchronous cached read through getParam.
   */
  public void getSSDVideoRecordingEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> callback)
  {
    getParam("SSDVideoRecordingEnabled", callback);
  }

  /**
   * Synchronous cached read with the same failure rule as the anti-flicker getter.
   */
  public void getSSDVideoResolutionAndFrameRate(@NonNull final CommonCallbacks.CompletionCallbackWith<ResolutionAndFrameRate> callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("SSDVideoResolutionAndFrameRate").build();
    DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
    if ((value == null) || (value.getData() == null))
    {
      CallbackDispatcher.notifyFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
      return;
    }
    CallbackDispatcher.notifySuccess(callback, (ResolutionAndFrameRate)value.getData());
  }

  /**
   * Synchronous cached read through getParam.
   */
  public void getSaturation(CommonCallbacks.CompletionCallbackWith<Integer> callback)
  {
    getParam("Saturation", callback);
  }

  /**
   * Fetches by bare key name through ExtensionUtil.fetchValue instead of a ParamKey built here;
   * the success path checks the value and its data before casting to String.
   */
  public void getSerialNumber(final CommonCallbacks.CompletionCallbackWith<String> callback)
  {
    ExtensionUtil.fetchValue("SerialNumber", new DJIGetCallback()
    {
      public void onSuccess(DJISDKCacheParamValue value)
      {
        if ((value != null) && (value.getData() != null))
        {
          String serialNumber = (String)value.getData();
          CallbackDispatcher.notifySuccess(callback, serialNumber);
        }
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyFailure(callback, error);
      }
    });
  }

  /**
   * Synchronous cached read through getParam.
   */
  public void getSharpness(CommonCallbacks.CompletionCallbackWith<Integer> callback)
  {
    getParam("Sharpness", callback);
  }

  /**
   * Synchronous cached read through getParam.
   */
  public void getShootPhotoMode(@NonNull CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ShootPhotoMode> callback)
  {
    getParam("ShootPhotoMode", callback);
  }

  /**
   * Synchronous cached read with the same failure rule as the anti-flicker getter.
   */
  public void getShutterSpeed(@NonNull CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ShutterSpeed> callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("ShutterSpeed").build();
    DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
    if ((value == null) || (value.getData() == null))
    {
      CallbackDispatcher.notifyFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
      return;
    }
    CallbackDispatcher.notifySuccess(callback, (SettingsDefinitions.ShutterSpeed)value.getData());
  }

  /**
   * Asynchronous read; the data is cast to Point, the type setSpotMeteringTarget writes.
   */
  public void getSpotMeteringTarget(final CommonCallbacks.CompletionCallbackWith<Point> callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("SpotMeteringTarget").build();
    this.sdkCache.getValue(key, new DJIGetCallback()
    {
      public void onSuccess(DJISDKCacheParamValue value)
      {
        Point spotMeteringTarget = (Point)value.getData();
        CallbackDispatcher.notifySuccess(callback, spotMeteringTarget);
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyFailure(callback, error);
      }
    });
  }

  /**
   * Asynchronous read through getParamAsync.
   */
  public void getTapZoomEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> callback)
  {
    getParamAsync("TapZoomEnabled", callback);
  }

  /**
   * Synchronous cached read through getParam.
   */
  public void getTapZoomMultiplier(CommonCallbacks.CompletionCallbackWith<Integer> callback)
  {
    getParam("TapZoomMultiplier", callback);
  }

  /**
   * The thermal ACE, brightness, contrast, DDE and SSO readers all go through getValue
   * asynchronously and cast the data to Integer.
   */
  public void getThermalACE(final CommonCallbacks.CompletionCallbackWith<Integer> callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("ThermalACE").build();
    this.sdkCache.getValue(key, new DJIGetCallback()
    {
      public void onSuccess(DJISDKCacheParamValue value)
      {
        CallbackDispatcher.notifySuccess(callback, (Integer)value.getData());
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyFailure(callback, error);
      }
    });
  }

  /**
   * Asynchronous Integer read, same relay as the ACE reader.
   */
  public void getThermalBrightness(final CommonCallbacks.CompletionCallbackWith<Integer> callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("ThermalBrightness").build();
    this.sdkCache.getValue(key, new DJIGetCallback()
    {
      public void onSuccess(DJISDKCacheParamValue value)
      {
        CallbackDispatcher.notifySuccess(callback, (Integer)value.getData());
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyFailure(callback, error);
      }
    });
  }

  public void getThermalContrast(final CommonCallbacks.CompletionCallbackWith<Integer> callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("ThermalContrast").build();
    this.sdkCache.getValue(key, new DJIGetCallback()
    {
      public void onSuccess(DJISDKCacheParamValue value)
      {
        CallbackDispatcher.notifySuccess(callback, (Integer)value.getData());
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyFailure(callback, error);
      }
    });
  }

  /**
   * Asks the cache only when the overall meter is supported; otherwise fails at once with
   * COMMON_UNSUPPORTED.
   */
  public void getThermalCustomExternalSceneSettingsProfile(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ThermalCustomExternalSceneSettingsProfile> callback)
  {
    if (isThermalOverallTemperatureMeterSupported())
      getParamAsync("ThermalCustomExternalSceneSettingsProfile", callback);
    else
      CallbackDispatcher.notifyFailure(callback, DJIError.COMMON_UNSUPPORTED);
  }

  /**
   * Asynchronous Integer read, same relay as the ACE reader.
   */
  public void getThermalDDE(final CommonCallbacks.CompletionCallbackWith<Integer> callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("ThermalDDE").build();
    this.sdkCache.getValue(key, new DJIGetCallback()
    {
      public void onSuccess(DJISDKCacheParamValue value)
      {
        CallbackDispatcher.notifySuccess(callback, (Integer)value.getData());
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyFailure(callback, error);
      }
    });
  }

  /**
   * Synchronous cached read with the same failure rule as the anti-flicker getter.
   */
  public void getThermalDigitalZoomFactor(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ThermalDigitalZoomFactor> callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("ThermalDigitalZoomFactor").build();
    DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
    if ((value == null) || (value.getData() == null))
    {
      CallbackDispatcher.notifyFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
      return;
    }
    CallbackDispatcher.notifySuccess(callback, (SettingsDefinitions.ThermalDigitalZoomFactor)value.getData());
  }

  /**
   * Gated by the FFC flag; a supported camera gets a synchronous cached read.
   */
  public void getThermalFFCMode(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ThermalFFCMode> callback)
  {
    if (isThermalFFCModeSupported())
      getParam("ThermalFFCMode", callback);
    else
      CallbackDispatcher.notifyFailure(callback, DJIError.COMMON_UNSUPPORTED);
  }

  /**
   * Synchronous cached read with the same failure rule as the anti-flicker getter.
   */
  public void getThermalGainMode(final CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ThermalGainMode> callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("ThermalGainMode").build();
    DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
    if ((value == null) || (value.getData() == null))
    {
      CallbackDispatcher.notifyFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
      return;
    }
    CallbackDispatcher.notifySuccess(callback, (SettingsDefinitions.ThermalGainMode)value.getData());
  }

  /**
   * The isotherm flag, bounds and unit are synchronous cached reads, each failing with
   * PARAMETERS_GET_FAILED when absent.
   */
  public void getThermalIsothermEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("ThermalIsothermEnabled").build();
    DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
    if ((value == null) || (value.getData() == null))
    {
      CallbackDispatcher.notifyFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
      return;
    }
    CallbackDispatcher.notifySuccess(callback, (Boolean)value.getData());
  }

  public void getThermalIsothermLowerValue(CommonCallbacks.CompletionCallbackWith<Integer> callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("ThermalIsothermLowerValue").build();
    DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
    if ((value == null) || (value.getData() == null))
    {
      CallbackDispatcher.notifyFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
      return;
    }
    CallbackDispatcher.notifySuccess(callback, (Integer)value.getData());
  }

  public void getThermalIsothermMiddleValue(CommonCallbacks.CompletionCallbackWith<Integer> callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("ThermalIsothermMiddleValue").build();
    DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
    if ((value == null) || (value.getData() == null))
    {
      CallbackDispatcher.notifyFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
      return;
    }
    CallbackDispatcher.notifySuccess(callback, (Integer)value.getData());
  }

  public void getThermalIsothermUnit(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ThermalIsothermUnit> callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("ThermalIsothermUnit").build();
    DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
    if ((value == null) || (value.getData() == null))
    {
      CallbackDispatcher.notifyFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
      return;
    }
    CallbackDispatcher.notifySuccess(callback, (SettingsDefinitions.ThermalIsothermUnit)value.getData());
  }

  public void getThermalIsothermUpperValue(CommonCallbacks.CompletionCallbackWith<Integer> callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("ThermalIsothermUpperValue").build();
    DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
    if ((value == null) || (value.getData() == null))
    {
      CallbackDispatcher.notifyFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
      return;
    }
    CallbackDispatcher.notifySuccess(callback, (Integer)value.getData());
  }

  /**
   * Gated by overall meter support, then read asynchronously.
   */
  public void getThermalMeasurementMode(CommonCallbacks.CompletionCallbackWith<ThermalMeasurementMode> callback)
  {
    if (isThermalOverallTemperatureMeterSupported())
      getParamAsync("ThermalMeasurementMode", callback);
    else
      CallbackDispatcher.notifyFailure(callback, DJIError.COMMON_UNSUPPORTED);
  }

  /**
   * Gated by overall meter support; the area is delivered as a RectF.
   */
  public void getThermalMeteringArea(CommonCallbacks.CompletionCallbackWith<RectF> callback)
  {
    if (isThermalOverallTemperatureMeterSupported())
      getParamAsync("ThermalMeteringArea", callback);
    else
      CallbackDispatcher.notifyFailure(callback, DJIError.COMMON_UNSUPPORTED);
  }

  /**
   * Synchronous cached read with the same failure rule as the anti-flicker getter.
   */
  public void getThermalPalette(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ThermalPalette> callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("ThermalPalette").build();
    DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
    if ((value == null) || (value.getData() == null))
    {
      CallbackDispatcher.notifyFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
      return;
    }
    CallbackDispatcher.notifySuccess(callback, (SettingsDefinitions.ThermalPalette)value.getData());
  }

  /**
   * Asynchronous read through getParamAsync.
   */
  public void getThermalProfile(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ThermalProfile> callback)
  {
    getParamAsync("ThermalProfile", callback);
  }

  /**
   * Synchronous cached read with the same failure rule as the anti-flicker getter.
   */
  public void getThermalROI(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ThermalROI> callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("ThermalROI").build();
    DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
    if ((value == null) || (value.getData() == null))
    {
      CallbackDispatcher.notifyFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
      return;
    }
    CallbackDispatcher.notifySuccess(callback, (SettingsDefinitions.ThermalROI)value.getData());
  }

  /**
   * Asynchronous Integer read, same relay as the ACE reader.
   */
  public void getThermalSSO(final CommonCallbacks.CompletionCallbackWith<Integer> callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("ThermalSSO").build();
    this.sdkCache.getValue(key, new DJIGetCallback()
    {
      public void onSuccess(DJISDKCacheParamValue value)
      {
        CallbackDispatcher.notifySuccess(callback, (Integer)value.getData());
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyFailure(callback, error);
      }
    });
  }

  /**
   * Synchronous cached read with the same failure rule as the anti-flicker getter.
   */
  public void getThermalScene(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ThermalScene> callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("ThermalScene").build();
    DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
    if ((value == null) || (value.getData() == null))
    {
      CallbackDispatcher.notifyFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
      return;
    }
    CallbackDispatcher.notifySuccess(callback, (SettingsDefinitions.ThermalScene)value.getData());
  }

  /**
   * Gated by overall meter support; the target is delivered as a PointF.
   */
  public void getThermalSpotMeteringTargetPoint(CommonCallbacks.CompletionCallbackWith<PointF> callback)
  {
    if (isThermalOverallTemperatureMeterSupported())
      getParamAsync("ThermalSpotMeteringTargetPoint", callback);
    else
      CallbackDispatcher.notifyFailure(callback, DJIError.COMMON_UNSUPPORTED);
  }

  /**
   * Asynchronous Boolean read through getValue.
   */
  public void getTurnOffFanWhenPossible(final CommonCallbacks.CompletionCallbackWith<Boolean> callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("TurnOffFanWhenPossible").build();
    this.sdkCache.getValue(key, new DJIGetCallback()
    {
      public void onSuccess(DJISDKCacheParamValue value)
      {
        CallbackDispatcher.notifySuccess(callback, (Boolean)value.getData());
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyFailure(callback, error);
      }
    });
  }

  /**
   * Asynchronous read through getParamAsync.
   */
  public void getVideoCaptionEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> callback)
  {
    getParamAsync("VideoCaptionEnabled", callback);
  }

  /**
   * Synchronous cached read through getParam.
   */
  public void getVideoFileCompressionStandard(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.VideoFileCompressionStandard> callback)
  {
    getParam("VideoFileCompressionStandard", callback);
  }

  public void getVideoFileFormat(@NonNull CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.VideoFileFormat> callback)
  {
    getParam("VideoFileFormat", callback);
  }

  /**
   * Reads the ResolutionFrameRate key, the same one setVideoResolutionAndFrameRate writes.
   */
  public void getVideoResolutionAndFrameRate(CommonCallbacks.CompletionCallbackWith<ResolutionAndFrameRate> callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("ResolutionFrameRate").build();
    DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
    if ((value == null) || (value.getData() == null))
    {
      CallbackDispatcher.notifyFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
      return;
    }
    CallbackDispatcher.notifySuccess(callback, (ResolutionAndFrameRate)value.getData());
  }

  /**
   * Synchronous cached read through getParam.
   */
  public void getVideoStandard(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.VideoStandard> callback)
  {
    getParam("VideoStandard", callback);
  }

  /**
   * Synchronous cached read with the same failure rule as the anti-flicker getter.
   */
  public void getWhiteBalance(@NonNull final CommonCallbacks.CompletionCallbackWith<WhiteBalance> callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("WhiteBalance").build();
    DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
    if ((value == null) || (value.getData() == null))
    {
      CallbackDispatcher.notifyFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
      return;
    }
    CallbackDispatcher.notifySuccess(callback, (WhiteBalance)value.getData());
  }

  /**
   * The capability checks share one shape: a missing entry or null data gives false, otherwise the
   * stored Boolean is unboxed.
   */
  public boolean isAdjustableApertureSupported()
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("IsAdjustableApertureSupported").build();
    DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
    return (value != null) && (value.getData() != null) ? ((Boolean)value.getData()).booleanValue() : false;
  }

  public boolean isAdjustableFocalPointSupported()
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("IsAdjustableFocalPointSupported").build();
    DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
    return (value != null) && (value.getData() != null) ? ((Boolean)value.getData()).booleanValue() : false;
  }

  public boolean isAudioRecordingSupported()
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("IsAudioRecordingSupported").build();
    DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
    return (value != null) && (value.getData() != null) ? ((Boolean)value.getData()).booleanValue() : false;
  }

  /**
   * Answers from the static connectivity flag rather than from the cache.
   */
  public boolean isConnected()
  {
    return ConnectivityUtil.isCameraConnected;
  }

  public boolean isDigitalZoomSupported()
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("IsDigitalZoomSupported").build();
    DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
    return (value != null) && (value.getData() != null) ? ((Boolean)value.getData()).booleanValue() : false;
  }

  public boolean isInterchangeableLensSupported()
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("IsInterchangeableLensSupported").build();
    DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
    return (value != null) && (value.getData() != null) ? ((Boolean)value.getData()).booleanValue() : false;
  }

  /**
   * getMediaManager reads the same key but treats a missing entry as a reason to return null.
   */
  public boolean isMediaDownloadModeSupported()
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("IsMediaDownloadModeSupported").build();
    DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
    return (value != null) && (value.getData() != null) ? ((Boolean)value.getData()).booleanValue() : false;
  }

  public boolean isOpticalZoomSupported()
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("IsOpticalZoomSupported").build();
    DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
    return (value != null) && (value.getData() != null) ? ((Boolean)value.getData()).booleanValue() : false;
  }

  public boolean isPhotoQuickViewSupported()
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("IsPhotoQuickViewSupported").build();
    DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
    return (value != null) && (value.getData() != null) ? ((Boolean)value.getData()).booleanValue() : false;
  }

  /**
   * Backs getPlaybackManager, which creates the playback manager only while this returns true.
   */
  public boolean isPlaybackSupported()
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("isPlaybackSupported").build();
    DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
    return (value != null) && (value.getData() != null) ? ((Boolean)value.getData()).booleanValue() : false;
  }

  /**
   * Gates both the raw-params handler and setSSDStateCallback.
   */
  public boolean isSSDSupported()
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("IsSSDSupported").build();
    DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
    return (value != null) && (value.getData() != null) ? ((Boolean)value.getData()).booleanValue() : false;
  }

  public boolean isTapZoomSupported()
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("isTapZoomSupported").build();
    DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
    return (value != null) && (value.getData() != null) ? ((Boolean)value.getData()).booleanValue() : false;
  }

  /**
   * The thermal push handler returns at once when this is false.
   */
  public boolean isThermalCamera()
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("IsThermalCamera").build();
    DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
    return (value != null) && (value.getData() != null) ? ((Boolean)value.getData()).booleanValue() : false;
  }

  /**
   * One of the conditions for fetching a time-lapse preview in the recording-name handler.
   */
  public boolean isTimeLapseSupported()
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("IsTimeLapseSupported").build();
    DJISDKCacheParamValue value = this.sdkCache.getAvailableValue(key);
    return (value != null) && (value.getData() != null) ? ((Boolean)value.getData()).booleanValue() : false;
  }

  /**
   * Passes the profile as the action's argument; the result is relayed like the other actions.
   */
  public void loadSettingsFromProfile(SettingsDefinitions.CustomSettingsProfile profile, final CommonCallbacks.CompletionCallback callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("LoadSettingsFromProfile").build();
    this.sdkCache.performAction(key, new DJIActionCallback()
    {
      public void onSuccess()
      {
        CallbackDispatcher.notifyResult(callback, null);
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyResult(callback, error);
      }
    }, profile);
  }

  /**
   * Builds SSD state from a raw-params push; EventBus delivers pushes here by parameter type, and
   * setSSDStateCallback also calls it directly with the current singleton.
   */
  public void onEventBackgroundThread(DataCameraGetPushRawParams rawParams)
  {
    // Nothing happens without SSD support, a listener and a builder; the builder is null after
    // destroy.
    if ((!isSSDSupported()) || (this.ssdStateCallback == null) || (this.ssdStateBuilder == null))
      return;
    SSDOperationState diskStatus = SSDOperationState.find(rawParams.getDiskStatusValue());
    boolean isConnected = rawParams.isDiskConnected();
    // A disconnected disk reports NOT_FOUND whatever status value the push carries.
    if (!isConnected)
      diskStatus = SSDOperationState.NOT_FOUND;
    // Capacity is looked up from the raw code with SSDCapacity.find.
    SSDCapacity diskCapacity = SSDCapacity.find(rawParams.getDiskCapacity());
    int remainingTimeInSeconds = rawParams.getDiskAvailableTime();
    long remainingSpaceInMB = rawParams.getAvailableCapacity();
    int videoResolutionIndex = rawParams.getResolution();
    int videoFrameRateIndex = rawParams.getFps();
    // Resolution and frame rate arrive as protocol indices and are converted through
    // enumMappingUtil.
    SettingsDefinitions.VideoResolution videoResolution = this.enumMappingUtil.mapProtocolToResolution(videoResolutionIndex);
    SettingsDefinitions.VideoFrameRate videoFrameRate = this.enumMappingUtil.mapProtocolToFrameRate(videoFrameRateIndex);
    int burstPhotoShootCount = rawParams.getCurrentRawBurstCount();
    // The builder is changed in place and is the same object the runnable below reads.
    this.ssdStateBuilder.ssdState(diskStatus).isConnected(isConnected).capacity(diskCapacity).remainingTime(remainingTimeInSeconds).remainingSpaceInMB(remainingSpaceInMB).videoResolution(videoResolution).videoFrameRate(videoFrameRate).burstPhotoShootCount(burstPhotoShootCount);
    CallbackDispatcher.post(new Runnable()
    {
      public void run()
      {
        // build() runs when the runnable executes, so the listener receives the builder's fields
        // as they stand then, which can include a later push.
        CameraImpl.this.ssdStateCallback.onUpdate(CameraImpl.this.ssdStateBuilder.build());
      }
    });
  }

  /**
   * Handles a new-file push: reports the file to the media listener and, during interval shooting,
   * fetches a time-lapse preview.
   */
  public void onEventBackgroundThread(DataCameraGetPushRecordingName recordingName)
  {
    // Debug logging only; it does not influence the decisions below.
    DJILog.d(TAG, "DataCameraGetPushRecordingName media type: " + recordingName.getFileType());
    DJILog.d(TAG, "DataCameraGetPushRecordingName index: " + recordingName.getIndex());
    DJILog.d(TAG, "DataCameraGetPushRecordingName length: " + recordingName.getSize());
    DJILog.d(TAG, "DataCameraGetPushRecordingName time: " + recordingName.getTime());
    DJILog.d(TAG, "DataCameraGetPushRecordingName getTimeParamsType: " + DataCameraGetPushShotParams.getInstance().getTimeParamsType());
    // The new-file callback fires unless the version is 4 or more, interval shooting is on and the
    // time-params type equals 2. Example: version 3 fires whatever the other values; version 4
    // while interval shooting fires with type 1 but not with type 2; version 4 without interval
    // shooting fires.
    if ((this.mediaFileCallback != null) && ((DataCameraGetPushStateInfo.getInstance().getVerstion() < 4) || ((DataCameraGetPushShotParams.getInstance().getTimeParamsType() != 2) && (DataCameraGetPushStateInfo.getInstance().getIsTimePhotoing())) || (!DataCameraGetPushStateInfo.getInstance().getIsTimePhotoing())))
    {
      // The created time is kept both as pushed and parsed through MediaFile.parseTime.
      final MediaFile mediaFile = new MediaFile.Builder().fileSize(recordingName.getSize()).id(recordingName.getIndex()).mediaType(MediaFile.MediaType.find(recordingName.getFileType())).timeCreatedOrg(recordingName.getTime()).timeCreated(MediaFile.parseTime(recordingName.getTime())).build();
      CallbackDispatcher.post(new Runnable()
      {
        public void run()
        {
          CameraImpl.this.mediaFileCallback.onNewFile(mediaFile);
        }
      });
    }
    // The preview path needs a preview listener, active interval shooting, file type 0, time-lapse
    // support and version 4 or more; any failed test ends the handler.
    if ((this.timeLapsePreviewCallback == null) || (!DataCameraGetPushStateInfo.getInstance().getIsTimePhotoing()) || (recordingName.getFileType() != 0) || (!isTimeLapseSupported()) || (DataCameraGetPushStateInfo.getInstance().getVerstion() < 4))
      return;
    // Same fields as the new-file object plus subIndex 0; this is what the preview fetch receives.
    final MediaFile mediaFile = new MediaFile.Builder().id(recordingName.getIndex()).timeCreatedOrg(recordingName.getTime()).timeCreated(MediaFile.parseTime(recordingName.getTime())).subIndex(0).fileSize(recordingName.getSize()).mediaType(MediaFile.MediaType.find(recordingName.getFileType())).build();
    // One fetch per distinct index: pushes with indices 7, 7, 8 start two fetches. The index is
    // recorded before the fetch starts, so a failed fetch is not repeated for that index.
    if (recordingName.getIndex() != this.lastTimeLapseIndex)
    {
      this.lastTimeLapseIndex = recordingName.getIndex();
      // Holds this object's monitor while getting the manager and starting the fetch, so two runs
      // of this block cannot interleave the lazy creation inside getMediaManager.
      synchronized (this)
      {
        // The manager comes from getMediaManager, which yields null unless media download mode is
        // reported as supported; no preview is fetched then.
        MediaManager manager = getMediaManager();
        if (manager != null)
          manager.fetchTimelapsePreviewImage(mediaFile, new MediaManager.DownloadListener()
        {
          // Start, rate, progress and failure events are ignored; only a successful result reaches
          // the preview listener.
          public void onStart()
          {
          }

          public void onRateUpdate(long bytes, long total, long perSec)
          {
          }

          public void onProgress(long total, long current)
          {
          }

          // Posts the bitmap and re-reads the preview listener when the runnable runs, because it
          // may have been cleared in between.
          public void showPreview(final Bitmap bitmap)
          {
            CallbackDispatcher.post(new Runnable()
            {
              public void run()
              {
                if (CameraImpl.this.timeLapsePreviewCallback != null)
                  CameraImpl.this.timeLapsePreviewCallback.onGenerate(bitmap);
              }
            });
          }

          // The download result arrives as Object and is cast to Bitmap before posting.
          public void onSuccess(Object bitmap)
          {
            showPreview((Bitmap)bitmap);
          }

          public void onFailure(DJIError error)
          {
          }
        });
      }
    }
  }

  /**
   * Derives focus state from a shot-info push when a focus listener is set. The camera type is
   * read from the state-info singleton here rather than from the cameraType field.
   */
  public void onEventBackgroundThread(final DataCameraGetPushShotInfo shotInfo)
  {
    if (shotInfo != null)
    {
      DataCameraGetPushStateInfo.CameraType cameraType = DataCameraGetPushStateInfo.getInstance().getCameraType();
      if (this.focusStateCallback != null)
      {
        // For any type other than the three in the condition the lens counts as mounted; for those
        // three the push's shot-connected flag decides. Example: one of those types with
        // isShotConnected false yields false.
        boolean isLensMounted = (cameraType != DataCameraGetPushStateInfo.CameraType.DJICameraTypeFC550) && (cameraType != DataCameraGetPushStateInfo.CameraType.DJICameraTypeFC550Raw) && (cameraType != DataCameraGetPushStateInfo.CameraType.DJICameraTypeFC6520);
        if (!isLensMounted)
          isLensMounted = shotInfo.isShotConnected();
        // Same rule for the AF switch: true for other types, and for the three listed types true
        // only when the push's focus mode is Auto.
        boolean isAFSwitchOn = (cameraType != DataCameraGetPushStateInfo.CameraType.DJICameraTypeFC550) && (cameraType != DataCameraGetPushStateInfo.CameraType.DJICameraTypeFC550Raw) && (cameraType != DataCameraGetPushStateInfo.CameraType.DJICameraTypeFC6520);
        if (!isAFSwitchOn)
          isAFSwitchOn = shotInfo.getShotFocusMode() == DataCameraGetPushShotInfo.ShotFocusMode.Auto;
        // Focus assistance counts as working when the MF focus status equals 1; any other value
        // gives false.
        boolean isFocusAssistWorking = 1 == shotInfo.getMFFocusStatus();
        boolean isAEnabled = shotInfo.isDigitalFocusAEnable();
        boolean isMEnabled = shotInfo.isDigitalFocusMEnable();
        // Status and mode are looked up from raw values with the find methods of FocusStatus and
        // FocusMode.
        SettingsDefinitions.FocusStatus status = SettingsDefinitions.FocusStatus.find(shotInfo.getFocusStatus());
        SettingsDefinitions.FocusMode mode = SettingsDefinitions.FocusMode.find(shotInfo.getFuselageFocusMode().value());
        this.focusStateBuilder.isLensMounted(isLensMounted).isAFSwitchOn(isAFSwitchOn).focusStatus(status).focusMode(mode).isFocusAssistantWorking(isFocusAssistWorking).isFocusAssistantEnabledForAF(isAEnabled).isFocusAssistantEnabledForMF(isMEnabled);
        CallbackDispatcher.post(new Runnable()
        {
          public void run()
          {
            // Reading the field once into a local means a listener cleared before the runnable
            // runs is skipped, and clearing it after the check cannot cause a call on null.
            FocusState.Callback callback = CameraImpl.this.focusStateCallback;
            if (callback != null)
              callback.onUpdate(CameraImpl.this.focusStateBuilder.build());
          }
        });
      }
    }
  }

  /**
   * Shot-params push: updates the raw-shooting flag in system state and, when an exposure listener
   * exists, converts the push's relative values into ExposureSettings.
   */
  public void onEventBackgroundThread(DataCameraGetPushShotParams shotParams)
  {
    // Any image format value other than 1 counts as raw shooting, so 0 and 2 both give true.
    boolean isShootingRawPhoto = shotParams.getImageFormat() != 1;
    // Raw-shooting state is posted only when the system listener and builder exist; the exposure
    // part below does not depend on it.
    if ((this.systemStateCallback != null) && (this.systemStateBuilder != null))
    {
      this.systemStateBuilder.isShootingRawPhoto(isShootingRawPhoto);
      CallbackDispatcher.post(new Runnable()
      {
        public void run()
        {
          SystemState.Callback callback = CameraImpl.this.systemStateCallback;
          if (callback != null)
            callback.onUpdate(CameraImpl.this.systemStateBuilder.build());
        }
      });
    }
    if (this.exposureSettingsCallback != null)
    {
      // CameraUtils converts the relative ISO, exposure compensation, aperture size and shutter
      // fields into SDK values; the shutter needs the reciprocal flag, the main value and the
      // decimal part together.
      SettingsDefinitions.ISO isoRel = CameraUtils.getRealCameraISO(shotParams.getRelISO());
      SettingsDefinitions.ExposureCompensation compensationRel = CameraUtils.getRealCameraExposureCompensation(shotParams.getRelExposureCompensation());
      SettingsDefinitions.Aperture apertureRel = CameraUtils.getRealCameraAperture(shotParams.getRealApertureSize());
      SettingsDefinitions.ShutterSpeed shutterSpeedRel = CameraUtils.getRealShutterSpeed(shotParams.isRelReciprocal(), shotParams.getRelShutter(), shotParams.getRelShutterSpeedDecimal());
      // Built now as a fresh object, unlike the builder-based states, so later pushes do not
      // change what this runnable delivers.
      final ExposureSettings mExposureSettings = new ExposureSettings(apertureRel, shutterSpeedRel, isoRel, compensationRel);
      CallbackDispatcher.post(new Runnable()
      {
        public void run()
        {
          CameraImpl.this.exposureSettingsCallback.onUpdate(mExposureSettings);
        }
      });
    }
  }

  /**
   * State-info push: records the camera type, then refreshes SD card state and system state for
   * whichever listeners are set. setSDCardStateCallBack and setSystemStateCallback call it
   * directly to seed a new listener.
   */
  public void onEventBackgroundThread(DataCameraGetPushStateInfo pushStateInfo)
  {
    DataCameraGetPushStateInfo.CameraType cameraType = pushStateInfo.getCameraType();
    // The field follows the latest push; isProgramExposure reads it through isCameraTypeFC550.
    if (cameraType != this.cameraType)
      this.cameraType = cameraType;
    if ((this.sdCardStateCallback != null) && (this.sdCardStateBuilder != null))
    {
      // All SD flags derive from one state value. Example: Illegal gives hasError and
      // isInvalidFormat true while isVerified and isFormatted stay true; Invalid gives hasError
      // true and isVerified false; Unformat makes isFormatted false.
      boolean isInitializing = pushStateInfo.getSDCardState() == DataCameraGetStateInfo.SDCardState.Initialzing;
      boolean hasError = (pushStateInfo.getSDCardState() == DataCameraGetStateInfo.SDCardState.Invalid) || (pushStateInfo.getSDCardState() == DataCameraGetStateInfo.SDCardState.Illegal) || (pushStateInfo.getSDCardState() == DataCameraGetStateInfo.SDCardState.Unknow);
      boolean isReadOnly = pushStateInfo.getSDCardState() == DataCameraGetStateInfo.SDCardState.WriteProtection;
      boolean isInvalidFormat = pushStateInfo.getSDCardState() == DataCameraGetStateInfo.SDCardState.Illegal;
      boolean isFormatted = pushStateInfo.getSDCardState() != DataCameraGetStateInfo.SDCardState.Unformat;
      boolean isFormatting = pushStateInfo.getSDCardState() == DataCameraGetStateInfo.SDCardState.Formating;
      boolean isFull = pushStateInfo.getSDCardState() == DataCameraGetStateInfo.SDCardState.Full;
      boolean isVerified = pushStateInfo.getSDCardState() != DataCameraGetStateInfo.SDCardState.Invalid;
      // Insertion and the size and capacity counts come from separate fields of the push, not from
      // the state value.
      boolean isInserted = pushStateInfo.getSDCardInsertState();
      int totalSpaceInMB = pushStateInfo.getSDCardTotalSize();
      int remainingSpaceInMB = pushStateInfo.getSDCardFreeSize();
      long remainingPhotos = pushStateInfo.getRemainedShots();
      int remainingRecordTimeInSeconds = pushStateInfo.getRemainedTime();
      this.sdCardStateBuilder.isInitializing(isInitializing).hasError(hasError).isReadOnly(isReadOnly).isInvalidFormat(isInvalidFormat).isFormatted(isFormatted).isFormatting(isFormatting).isFull(isFull).isVerified(isVerified).isInserted(isInserted).totalSpace(totalSpaceInMB).remainingSpace(remainingSpaceInMB).availableCaptureCount(remainingPhotos).availableRecordingTime(remainingRecordTimeInSeconds);
      CallbackDispatcher.post(new Runnable()
      {
        public void run()
        {
          // Built when the runnable runs, like the other builder snapshots.
          CameraImpl.this.sdCardStateCallback.onUpdate(CameraImpl.this.sdCardStateBuilder.build());
        }
      });
    }
    // System state needs both a listener and a builder; without them the handler ends here, after
    // the SD card update.
    if ((this.systemStateCallback == null) || (this.systemStateBuilder == null))
      return;
    boolean isIntervalShootingPhoto = pushStateInfo.getIsTimePhotoing();
    // The photo state value selects at most one of burst, single and raw-burst shooting; interval
    // shooting comes from its own flag.
    boolean isMultipleShootingBurstPhoto = pushStateInfo.getPhotoState() == DataCameraGetStateInfo.PhotoState.Multiple;
    boolean isSingleShootingPhoto = pushStateInfo.getPhotoState() == DataCameraGetStateInfo.PhotoState.Single;
    // STARTING already counts as recording, together with START.
    boolean isRecording = (pushStateInfo.getRecordState() == DataCameraGetPushStateInfo.RecordType.STARTING) || (pushStateInfo.getRecordState() == DataCameraGetPushStateInfo.RecordType.START);
    boolean isOverHeating = pushStateInfo.getHotState();
    // The push's sensor-state flag is what becomes SystemState.hasError.
    boolean hasError = pushStateInfo.getSensorState();
    int currentVideoRecordingTimeInSeconds = pushStateInfo.getVideoRecordTime();
    boolean isPhotoStoring = pushStateInfo.getIsStoring();
    boolean isShootingRawBurstPhoto = pushStateInfo.getPhotoState() == DataCameraGetStateInfo.PhotoState.RawBurst;
    this.systemStateBuilder.isShootingRAWBurstPhoto(isShootingRawBurstPhoto).isShootingIntervalPhoto(isIntervalShootingPhoto).isShootingBurstPhoto(isMultipleShootingBurstPhoto).isShootingSinglePhoto(isSingleShootingPhoto).isRecording(isRecording).isOverHeating(isOverHeating).hasError(hasError).currentVideoRecordingTimeInSeconds(currentVideoRecordingTimeInSeconds);
    // Map the protocol's mode value onto the CameraMode value
    int cameraModel = pushStateInfo.getMode().value();
    // Worked cases: a raw 6 becomes 2, 7 becomes 4, 8 becomes 5, 2 becomes 4 only when
    // isMediaDownModeMapValue2 is true, and any other value passes unchanged to CameraMode.find.
    switch (cameraModel)
    {
      case 6:
        cameraModel = 2;
        break;
      case 7:
        cameraModel = 4;
        break;
      case 8:
        cameraModel = 5;
        break;
      case 2:
        if (isMediaDownModeMapValue2())
          cameraModel = 4;
        break;
    }
    // Mode and photo-storing flag go into the same builder before the post, so the posted snapshot
    // carries both.
    this.systemStateBuilder.mode(SettingsDefinitions.CameraMode.find(cameraModel)).isPhotoStoring(isPhotoStoring);
    CallbackDispatcher.post(new Runnable()
    {
      public void run()
      {
        SystemState.Callback callback = CameraImpl.this.systemStateCallback;
        if (callback != null)
          callback.onUpdate(CameraImpl.this.systemStateBuilder.build());
      }
    });
  }

  /**
   * Thermal push handler. Nothing happens on a non-thermal camera; the spot reading needs SPOT
   * measurement, while area aggregations and external scene settings also need overall meter
   * support.
   */
  public void onEventBackgroundThread(DataCameraGetPushTauParam event)
  {
    if (!isThermalCamera())
      return;
    // The measurement type is read from the getInstance() record while readings come from the
    // event; the seeding calls pass getInstance() itself, so there both are the same object.
    DataCameraGetPushTauParam params = DataCameraGetPushTauParam.getInstance();
    if ((this.temperatureDataCallback != null) && (params.getThermometricType() == ThermometricHolder.ThermometricModeEnum.SPOT))
    {
      // Stored in a field, so the runnable delivers whatever reading is stored when it runs.
      this.spotTemperature = event.getThermometricTemp();
      CallbackDispatcher.post(new Runnable()
      {
        public void run()
        {
          CameraImpl.this.temperatureDataCallback.onUpdate(CameraImpl.this.spotTemperature);
        }
      });
    }
    // Without overall meter support the handler stops after the spot part, so area and scene
    // listeners receive nothing.
    if (!isThermalOverallTemperatureMeterSupported())
      return;
    // Area aggregations need both a listener and AREA measurement; SPOT pushes skip this block.
    if ((this.areaAggregationsCallback != null) && (params.getThermometricType() == ThermometricHolder.ThermometricModeEnum.AREA))
    {
      float averageTemperature = event.getAreaThermometricAverage();
      float minTemperature = event.getAreaThermometricMin();
      int minTemperatureX = event.getAreaThermometricMinX();
      int minTemperatureY = event.getAreaThermometricMinY();
      float maxTemperature = event.getAreaThermometricMax();
      int maxTemperatureX = event.getAreaThermometricMaxX();
      int maxTemperatureY = event.getAreaThermometricMaxY();
      // Minimum and maximum temperatures are paired with the pixel coordinates the push reports
      // for them.
      Point minTemperaturePoint = new Point(minTemperatureX, minTemperatureY);
      Point maxTemperaturePoint = new Point(maxTemperatureX, maxTemperatureY);
      // Built now, so later pushes do not change this delivery.
      final ThermalAreaTemperatureAggregations aggregations = new ThermalAreaTemperatureAggregations(averageTemperature, minTemperature, minTemperaturePoint, maxTemperature, maxTemperaturePoint);
      CallbackDispatcher.post(new Runnable()
      {
        public void run()
        {
          CameraImpl.this.areaAggregationsCallback.onUpdate(aggregations);
        }
      });
    }
    // Scene settings are posted on each push that reaches here while a scene listener is set,
    // whatever the measurement type.
    if (this.externalSceneCallback == null)
      return;
    // Each scene value is divided by 100 and the fractional part is dropped before the short cast,
    // so raw 2550 and raw 2599 both become 25, and 99 becomes 0.
    short atmosphereTemperature = (short)(event.getAtmosphereTemperature() / 100);
    short atmosphereTransmission = (short)(event.getAtmosphereTransmission() / 100);
    short backgroundTemperature = (short)(event.getBackgroundTemperature() / 100);
    short targetEmissivity = (short)(event.getTargetEmissivity() / 100);
    short windowReflection = (short)(event.getWindowReflection() / 100);
    short windowReflectedTemperature = (short)(event.getWindowReflectedTemperature() / 100);
    short windowTemperature = (short)(event.getWindowTemperature() / 100);
    short windowTransmission = (short)(event.getWindowTransmission() / 100);
    final ThermalExternalSceneSettings sceneSettings = new ThermalExternalSceneSettings(atmosphereTemperature, atmosphereTransmission, backgroundTemperature, targetEmissivity, windowReflection, windowReflectedTemperature, windowTemperature, windowTransmission);
    CallbackDispatcher.post(new Runnable()
    {
      public void run()
      {
        CameraImpl.this.externalSceneCallback.onUpdate(sceneSettings);
      }
    });
  }

  /**
   * Factory reset action; callback1 is a final copy of the parameter for use inside the anonymous
   * class.
   */
  public void restoreFactorySettings(CommonCallbacks.CompletionCallback callback)
  {
    final CommonCallbacks.CompletionCallback callback1 = callback;
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("restoreFactorySettings").build();
    this.sdkCache.performAction(key, new DJIActionCallback()
    {
      public void onSuccess()
      {
        CallbackDispatcher.notifyResult(callback1, null);
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyResult(callback1, error);
      }
    });
  }

  /**
   * Saves into the given profile by passing it as the action argument.
   */
  public void saveSettingsToProfile(SettingsDefinitions.CustomSettingsProfile profile, final CommonCallbacks.CompletionCallback callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("SaveSettingsToProfile").build();
    this.sdkCache.performAction(key, new DJIActionCallback()
    {
      public void onSuccess()
      {
        CallbackDispatcher.notifyResult(callback, null);
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyResult(callback, error);
      }
    }, profile);
  }

  /**
   * Boolean setters box the argument with Boolean.valueOf before handing it to setParam.
   */
  public void setAELock(boolean param, CommonCallbacks.CompletionCallback callback)
  {
    setParam(Boolean.valueOf(param), "AELock", callback);
  }

  /**
   * Inline value write; the result is relayed with a null error on success and the cache's error
   * on failure.
   */
  public void setAntiFlickerFrequency(@NonNull SettingsDefinitions.AntiFlickerFrequency param, @Nullable final CommonCallbacks.CompletionCallback callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("AntiFlickerFrequency").build();
    this.sdkCache.setValue(key, param, new DJISetCallback()
    {
      public void onSuccess()
      {
        CallbackDispatcher.notifyResult(callback, null);
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyResult(callback, error);
      }
    });
  }

  public void setAperture(SettingsDefinitions.Aperture param, final CommonCallbacks.CompletionCallback callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("Aperture").build();
    this.sdkCache.setValue(key, param, new DJISetCallback()
    {
      public void onSuccess()
      {
        CallbackDispatcher.notifyResult(callback, null);
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyResult(callback, error);
      }
    });
  }

  /**
   * Integer arguments are boxed before the write, matching the Integer cast in getAudioGain.
   */
  public void setAudioGain(int param, final CommonCallbacks.CompletionCallback callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("AudioGain").build();
    this.sdkCache.setValue(key, Integer.valueOf(param), new DJISetCallback()
    {
      public void onSuccess()
      {
        CallbackDispatcher.notifyResult(callback, null);
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyResult(callback, error);
      }
    });
  }

  public void setAudioRecordingEnabled(boolean param, final CommonCallbacks.CompletionCallback callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("AudioRecordingEnabled").build();
    this.sdkCache.setValue(key, Boolean.valueOf(param), new DJISetCallback()
    {
      public void onSuccess()
      {
        CallbackDispatcher.notifyResult(callback, null);
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyResult(callback, error);
      }
    });
  }

  public void setAutoAEUnlockEnabled(boolean param, CommonCallbacks.CompletionCallback callback)
  {
    setParam(Boolean.valueOf(param), "AutoAEUnlockEnabled", callback);
  }

  public void setContrast(int param, final CommonCallbacks.CompletionCallback callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("Contrast").build();
    this.sdkCache.setValue(key, Integer.valueOf(param), new DJISetCallback()
    {
      public void onSuccess()
      {
        CallbackDispatcher.notifyResult(callback, null);
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyResult(callback, error);
      }
    });
  }

  public void setDefogEnabled(boolean param, CommonCallbacks.CompletionCallback callback)
  {
    setParam(Boolean.valueOf(param), "DefogEnabled", callback);
  }

  /**
   * Enum setters hand the value straight to setParam.
   */
  public void setDigitalFilter(SettingsDefinitions.DigitalFilter param, CommonCallbacks.CompletionCallback callback)
  {
    setParam(param, "DigitalFilter", callback);
  }

  /**
   * The factor is boxed as Float, the type getDigitalZoomFactor casts back to.
   */
  public void setDigitalZoomFactor(float param, final CommonCallbacks.CompletionCallback callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("DigitalZoomFactor").build();
    this.sdkCache.setValue(key, Float.valueOf(param), new DJISetCallback()
    {
      public void onSuccess()
      {
        CallbackDispatcher.notifyResult(callback, null);
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyResult(callback, error);
      }
    });
  }

  public void setExposureCompensation(SettingsDefinitions.ExposureCompensation param, final CommonCallbacks.CompletionCallback callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("ExposureCompensation").build();
    this.sdkCache.setValue(key, param, new DJISetCallback()
    {
      public void onSuccess()
      {
        CallbackDispatcher.notifyResult(callback, null);
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyResult(callback, error);
      }
    });
  }

  public void setExposureMode(SettingsDefinitions.ExposureMode param, final CommonCallbacks.CompletionCallback callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("ExposureMode").build();
    this.sdkCache.setValue(key, param, new DJISetCallback()
    {
      public void onSuccess()
      {
        CallbackDispatcher.notifyResult(callback, null);
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyResult(callback, error);
      }
    });
  }

  /**
   * A null argument is ignored and leaves the old listener in place; a non-null one is seeded at
   * once by running the shot-params handler on the current singleton, which also refreshes the
   * raw-shooting system state.
   */
  public void setExposureSettingsCallback(ExposureSettings.Callback callback)
  {
    if (callback != null)
    {
      this.exposureSettingsCallback = callback;
      onEventBackgroundThread(DataCameraGetPushShotParams.getInstance());
    }
  }

  public void setFileIndexMode(SettingsDefinitions.FileIndexMode param, CommonCallbacks.CompletionCallback callback)
  {
    setParam(param, "FileIndexMode", callback);
  }

  /**
   * Writes both focus-assistant flags as one FocusAssistantSettings value, the same type
   * getFocusAssistantSettings unpacks.
   */
  public void setFocusAssistantSettings(FocusAssistantSettings param, final CommonCallbacks.CompletionCallback callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("FocusAssistantSettings").build();
    this.sdkCache.setValue(key, param, new DJISetCallback()
    {
      public void onSuccess()
      {
        CallbackDispatcher.notifyResult(callback, null);
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyResult(callback, error);
      }
    });
  }

  public void setFocusMode(SettingsDefinitions.FocusMode param, final CommonCallbacks.CompletionCallback callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("FocusMode").build();
    this.sdkCache.setValue(key, param, new DJISetCallback()
    {
      public void onSuccess()
      {
        CallbackDispatcher.notifyResult(callback, null);
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyResult(callback, error);
      }
    });
  }

  public void setFocusRingValue(int param, final CommonCallbacks.CompletionCallback callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("FocusRingValue").build();
    this.sdkCache.setValue(key, Integer.valueOf(param), new DJISetCallback()
    {
      public void onSuccess()
      {
        CallbackDispatcher.notifyResult(callback, null);
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyResult(callback, error);
      }
    });
  }

  /**
   * Accepts null to clear. A non-null listener gets the handler's update from the current
   * shot-info singleton plus the explicit post below, which still delivers the builder's state
   * when the handler returns early.
   */
  public void setFocusStateCallback(FocusState.Callback callback)
  {
    this.focusStateCallback = callback;
    if (callback != null)
    {
      onEventBackgroundThread(DataCameraGetPushShotInfo.getInstance());
      CallbackDispatcher.post(new Runnable()
      {
        public void run()
        {
          FocusState.Callback callback = CameraImpl.this.focusStateCallback;
          if (callback != null)
            callback.onUpdate(CameraImpl.this.focusStateBuilder.build());
        }
      });
    }
  }

  public void setFocusTarget(@NonNull PointF param, @Nullable final CommonCallbacks.CompletionCallback callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("FocusTarget").build();
    this.sdkCache.setValue(key, param, new DJISetCallback()
    {
      public void onSuccess()
      {
        CallbackDispatcher.notifyResult(callback, null);
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyResult(callback, error);
      }
    });
  }

  public void setHDLiveViewEnabled(boolean param, CommonCallbacks.CompletionCallback callback)
  {
    setParam(Boolean.valueOf(param), "HDLiveViewEnabled", callback);
  }

  public void setISO(SettingsDefinitions.ISO param, final CommonCallbacks.CompletionCallback callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("ISO").build();
    this.sdkCache.setValue(key, param, new DJISetCallback()
    {
      public void onSuccess()
      {
        CallbackDispatcher.notifyResult(callback, null);
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyResult(callback, error);
      }
    });
  }

  public void setLEDAutoTurnOffEnabled(boolean param, CommonCallbacks.CompletionCallback callback)
  {
    setParam(Boolean.valueOf(param), "LEDAutoTurnOffEnabled", callback);
  }

  /**
   * A null argument is ignored, so this setter cannot clear the media listener.
   */
  public void setMediaFileCallback(MediaFile.Callback callback)
  {
    if (callback != null)
      this.mediaFileCallback = callback;
  }

  public void setMeteringMode(SettingsDefinitions.MeteringMode param, final CommonCallbacks.CompletionCallback callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("MeteringMode").build();
    this.sdkCache.setValue(key, param, new DJISetCallback()
    {
      public void onSuccess()
      {
        CallbackDispatcher.notifyResult(callback, null);
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyResult(callback, error);
      }
    });
  }

  /**
   * Writes the mode through setParam under the same key getMode reads.
   */
  public void setMode(SettingsDefinitions.CameraMode param, CommonCallbacks.CompletionCallback callback)
  {
    setParam(param, "Mode", callback);
  }

  public void setOpticalZoomFocalLength(int param, final CommonCallbacks.CompletionCallback callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("OpticalZoomFocalLength").build();
    this.sdkCache.setValue(key, Integer.valueOf(param), new DJISetCallback()
    {
      public void onSuccess()
      {
        CallbackDispatcher.notifyResult(callback, null);
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyResult(callback, error);
      }
    });
  }

  public void setOrientation(SettingsDefinitions.Orientation param, CommonCallbacks.CompletionCallback callback)
  {
    setParam(param, "Orientation", callback);
  }

  public void setPhotoAEBCount(SettingsDefinitions.PhotoAEBCount param, CommonCallbacks.CompletionCallback callback)
  {
    setParam(param, "PhotoAEBCount", callback);
  }

  public void setPhotoAspectRatio(SettingsDefinitions.PhotoAspectRatio param, CommonCallbacks.CompletionCallback callback)
  {
    setParam(param, "PhotoAspectRatio", callback);
  }

  public void setPhotoBurstCount(SettingsDefinitions.PhotoBurstCount param, CommonCallbacks.CompletionCallback callback)
  {
    setParam(param, "PhotoBurstCount", callback);
  }

  public void setPhotoFileFormat(SettingsDefinitions.PhotoFileFormat param, CommonCallbacks.CompletionCallback callback)
  {
    setParam(param, "PhotoFileFormat", callback);
  }

  /**
   * The duration is boxed as Integer; getPhotoQuickViewDuration reads it back asynchronously.
   */
  public void setPhotoQuickViewDuration(int param, CommonCallbacks.CompletionCallback callback)
  {
    setParam(Integer.valueOf(param), "PhotoQuickViewDuration", callback);
  }

  public void setPhotoRAWBurstCount(SettingsDefinitions.PhotoBurstCount param, CommonCallbacks.CompletionCallback callback)
  {
    setParam(param, "PhotoRAWBurstCount", callback);
  }

  public void setPhotoTimeIntervalSettings(SettingsDefinitions.PhotoTimeIntervalSettings param, CommonCallbacks.CompletionCallback callback)
  {
    setParam(param, "PhotoTimeIntervalSettings", callback);
  }

  public void setPhotoTimeLapseSettings(@NonNull PhotoTimeLapseSettings param, @Nullable final CommonCallbacks.CompletionCallback callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("PhotoTimeLapseSettings").build();
    this.sdkCache.setValue(key, param, new DJISetCallback()
    {
      public void onSuccess()
      {
        CallbackDispatcher.notifyResult(callback, null);
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyResult(callback, error);
      }
    });
  }

  /**
   * Accepts null to clear; a non-null listener is seeded from the current state-info singleton,
   * which also refreshes system state when that listener is set.
   */
  public void setSDCardStateCallBack(SDCardState.Callback callback)
  {
    this.sdCardStateCallback = callback;
    if (callback != null)
      onEventBackgroundThread(DataCameraGetPushStateInfo.getInstance());
  }

  /**
   * Ignored when SSD support is missing or the argument is null, so this setter cannot clear the
   * listener.
   */
  public void setSSDStateCallback(SSDState.Callback callback)
  {
    if ((!isSSDSupported()) || (callback == null))
      return;
    this.ssdStateCallback = callback;
    // Seeds the builder from the current raw-params singleton; the explicit post then delivers a
    // snapshot even if the handler posts nothing.
    onEventBackgroundThread(DataCameraGetPushRawParams.getInstance());
    CallbackDispatcher.post(new Runnable()
    {
      public void run()
      {
        CameraImpl.this.ssdStateCallback.onUpdate(CameraImpl.this.ssdStateBuilder.build());
      }
    });
  }

  public void setSSDVideoDigitalFilter(SettingsDefinitions.SSDVideoDigitalFilter param, CommonCallbacks.CompletionCallback callback)
  {
    setParam(param, "SSDVideoDigitalFilter", callback);
  }

  public void setSSDVideoRecordingEnabled(boolean param, CommonCallbacks.CompletionCallback callback)
  {
    setParam(Boolean.valueOf(param), "SSDVideoRecordingEnabled", callback);
  }

  public void setSSDVideoResolutionAndFrameRate(@NonNull ResolutionAndFrameRate param, CommonCallbacks.CompletionCallback callback)
  {
    // callback1 is a final copy for the anonymous class; the relay matches the other value writes.
    final CommonCallbacks.CompletionCallback callback1 = callback;
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("SSDVideoResolutionAndFrameRate").build();
    this.sdkCache.setValue(key, param, new DJISetCallback()
    {
      public void onSuccess()
      {
        CallbackDispatcher.notifyResult(callback1, null);
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyResult(callback1, error);
      }
    });
  }

  public void setSaturation(int param, final CommonCallbacks.CompletionCallback callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("Saturation").build();
    this.sdkCache.setValue(key, Integer.valueOf(param), new DJISetCallback()
    {
      public void onSuccess()
      {
        CallbackDispatcher.notifyResult(callback, null);
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyResult(callback, error);
      }
    });
  }

  public void setSharpness(int param, final CommonCallbacks.CompletionCallback callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("Sharpness").build();
    this.sdkCache.setValue(key, Integer.valueOf(param), new DJISetCallback()
    {
      public void onSuccess()
      {
        CallbackDispatcher.notifyResult(callback, null);
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyResult(callback, error);
      }
    });
  }

  public void setShootPhotoMode(@NonNull SettingsDefinitions.ShootPhotoMode param, @Nullable CommonCallbacks.CompletionCallback callback)
  {
    setParam(param, "ShootPhotoMode", callback);
  }

  public void setShutterSpeed(SettingsDefinitions.ShutterSpeed param, final CommonCallbacks.CompletionCallback callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("ShutterSpeed").build();
    this.sdkCache.setValue(key, param, new DJISetCallback()
    {
      public void onSuccess()
      {
        CallbackDispatcher.notifyResult(callback, null);
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyResult(callback, error);
      }
    });
  }

  /**
   * Written as a Point; getSpotMeteringTarget reads it back asynchronously as a Point.
   */
  public void setSpotMeteringTarget(Point param, CommonCallbacks.CompletionCallback callback)
  {
    setParam(param, "SpotMeteringTarget", callback);
  }

  /**
   * Accepts null to clear; a non-null listener is seeded through the state-info handler, which
   * also refreshes SD card state when that listener is set.
   */
  public void setSystemStateCallback(SystemState.Callback callback)
  {
    this.systemStateCallback = callback;
    if (callback != null)
      onEventBackgroundThread(DataCameraGetPushStateInfo.getInstance());
  }

  public void setTapZoomEnabled(boolean param, CommonCallbacks.CompletionCallback callback)
  {
    setParam(Boolean.valueOf(param), "TapZoomEnabled", callback);
  }

  public void setTapZoomMultiplier(int param, CommonCallbacks.CompletionCallback callback)
  {
    setParam(Integer.valueOf(param), "TapZoomMultiplier", callback);
  }

  public void setThermalACE(int param, CommonCallbacks.CompletionCallback callback)
  {
    setParam(Integer.valueOf(param), "ThermalACE", callback);
  }

  /**
   * Accepts null; a non-null listener is seeded by running the thermal handler on the current push
   * record, which also refreshes the spot and scene listeners if they are set.
   */
  public void setThermalAreaTemperatureAggregationsCallback(ThermalAreaTemperatureAggregations.Callback callback)
  {
    this.areaAggregationsCallback = callback;
    if (this.areaAggregationsCallback != null)
      onEventBackgroundThread(DataCameraGetPushTauParam.getInstance());
  }

  /**
   * The scene-parameter setters share this gate: without overall meter support the callback gets
   * COMMON_UNSUPPORTED and nothing is written.
   */
  public void setThermalAtmosphericTemperature(short param, CommonCallbacks.CompletionCallback callback)
  {
    if (isThermalOverallTemperatureMeterSupported())
      setParam(Short.valueOf(param), "ThermalAtmosphericTemperature", callback);
    else
      CallbackDispatcher.notifyResult(callback, DJIError.COMMON_UNSUPPORTED);
  }

  public void setThermalAtmosphericTransmissionCoefficient(short param, CommonCallbacks.CompletionCallback callback)
  {
    if (isThermalOverallTemperatureMeterSupported())
      setParam(Short.valueOf(param), "ThermalAtmosphericTransmissionCoefficient", callback);
    else
      CallbackDispatcher.notifyResult(callback, DJIError.COMMON_UNSUPPORTED);
  }

  public void setThermalBackgroundTemperature(short param, CommonCallbacks.CompletionCallback callback)
  {
    if (isThermalOverallTemperatureMeterSupported())
      setParam(Short.valueOf(param), "ThermalBackgroundTemperature", callback);
    else
      CallbackDispatcher.notifyResult(callback, DJIError.COMMON_UNSUPPORTED);
  }

  public void setThermalBrightness(int param, CommonCallbacks.CompletionCallback callback)
  {
    setParam(Integer.valueOf(param), "ThermalBrightness", callback);
  }

  public void setThermalContrast(int param, final CommonCallbacks.CompletionCallback callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("ThermalContrast").build();
    this.sdkCache.setValue(key, Integer.valueOf(param), new DJISetCallback()
    {
      public void onSuccess()
      {
        CallbackDispatcher.notifyResult(callback, null);
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyResult(callback, error);
      }
    });
  }

  /**
   * Same overall-meter gate as the scene-parameter setters.
   */
  public void setThermalCustomExternalSceneSettingsProfile(SettingsDefinitions.ThermalCustomExternalSceneSettingsProfile param, CommonCallbacks.CompletionCallback callback)
  {
    if (isThermalOverallTemperatureMeterSupported())
      setParam(param, "ThermalCustomExternalSceneSettingsProfile", callback);
    else
      CallbackDispatcher.notifyResult(callback, DJIError.COMMON_UNSUPPORTED);
  }

  public void setThermalDDE(int param, CommonCallbacks.CompletionCallback callback)
  {
    setParam(Integer.valueOf(param), "ThermalDDE", callback);
  }

  public void setThermalDigitalZoomFactor(SettingsDefinitions.ThermalDigitalZoomFactor param, CommonCallbacks.CompletionCallback callback)
  {
    setParam(param, "ThermalDigitalZoomFactor", callback);
  }

  /**
   * Seeded like the area listener, by running the thermal handler on the current push record.
   */
  public void setThermalExternalSceneSettingsCallback(ThermalExternalSceneSettings.Callback callback)
  {
    this.externalSceneCallback = callback;
    if (this.externalSceneCallback != null)
      onEventBackgroundThread(DataCameraGetPushTauParam.getInstance());
  }

  /**
   * Gated by the FFC flag, like the FFC getter and trigger.
   */
  public void setThermalFFCMode(SettingsDefinitions.ThermalFFCMode param, CommonCallbacks.CompletionCallback callback)
  {
    if (isThermalFFCModeSupported())
      setParam(param, "ThermalFFCMode", callback);
    else
      CallbackDispatcher.notifyResult(callback, DJIError.COMMON_UNSUPPORTED);
  }

  public void setThermalGainMode(SettingsDefinitions.ThermalGainMode param, CommonCallbacks.CompletionCallback callback)
  {
    setParam(param, "ThermalGainMode", callback);
  }

  public void setThermalIsothermEnabled(boolean param, CommonCallbacks.CompletionCallback callback)
  {
    setParam(Boolean.valueOf(param), "ThermalIsothermEnabled", callback);
  }

  public void setThermalIsothermLowerValue(int param, CommonCallbacks.CompletionCallback callback)
  {
    setParam(Integer.valueOf(param), "ThermalIsothermLowerValue", callback);
  }

  public void setThermalIsothermMiddleValue(int param, CommonCallbacks.CompletionCallback callback)
  {
    setParam(Integer.valueOf(param), "ThermalIsothermMiddleValue", callback);
  }

  public void setThermalIsothermUnit(SettingsDefinitions.ThermalIsothermUnit param, CommonCallbacks.CompletionCallback callback)
  {
    setParam(param, "ThermalIsothermUnit", callback);
  }

  public void setThermalIsothermUpperValue(int param, CommonCallbacks.CompletionCallback callback)
  {
    setParam(Integer.valueOf(param), "ThermalIsothermUpperValue", callback);
  }

  /**
   * Measurement mode and metering area writes share the overall-meter gate.
   */
  public void setThermalMeasurementMode(ThermalMeasurementMode param, CommonCallbacks.CompletionCallback callback)
  {
    if (isThermalOverallTemperatureMeterSupported())
      setParam(param, "ThermalMeasurementMode", callback);
    else
      CallbackDispatcher.notifyResult(callback, DJIError.COMMON_UNSUPPORTED);
  }

  public void setThermalMeteringArea(RectF param, CommonCallbacks.CompletionCallback callback)
  {
    if (isThermalOverallTemperatureMeterSupported())
      setParam(param, "ThermalMeteringArea", callback);
    else
      CallbackDispatcher.notifyResult(callback, DJIError.COMMON_UNSUPPORTED);
  }

  public void setThermalPalette(SettingsDefinitions.ThermalPalette param, CommonCallbacks.CompletionCallback callback)
  {
    setParam(param, "ThermalPalette", callback);
  }

  public void setThermalROI(SettingsDefinitions.ThermalROI thermalROI, final CommonCallbacks.CompletionCallback callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("ThermalROI").build();
    this.sdkCache.setValue(key, thermalROI, new DJISetCallback()
    {
      public void onSuccess()
      {
        CallbackDispatcher.notifyResult(callback, null);
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyResult(callback, error);
      }
    });
  }

  public void setThermalSSO(int param, CommonCallbacks.CompletionCallback callback)
  {
    setParam(Integer.valueOf(param), "ThermalSSO", callback);
  }

  public void setThermalScene(SettingsDefinitions.ThermalScene param, CommonCallbacks.CompletionCallback callback)
  {
    setParam(param, "ThermalScene", callback);
  }

  public void setThermalSceneEmissivity(short param, CommonCallbacks.CompletionCallback callback)
  {
    if (isThermalOverallTemperatureMeterSupported())
      setParam(Short.valueOf(param), "ThermalSceneEmissivity", callback);
    else
      CallbackDispatcher.notifyResult(callback, DJIError.COMMON_UNSUPPORTED);
  }

  public void setThermalSpotMeteringTargetPoint(PointF param, CommonCallbacks.CompletionCallback callback)
  {
    if (isThermalOverallTemperatureMeterSupported())
      setParam(param, "ThermalSpotMeteringTargetPoint", callback);
    else
      CallbackDispatcher.notifyResult(callback, DJIError.COMMON_UNSUPPORTED);
  }

  /**
   * Seeded like the area listener; the spot reading is posted only if the current record reports
   * SPOT measurement.
   */
  public void setThermalTemperatureCallback(Camera.TemperatureDataCallback callback)
  {
    this.temperatureDataCallback = callback;
    if (this.temperatureDataCallback != null)
      onEventBackgroundThread(DataCameraGetPushTauParam.getInstance());
  }

  public void setThermalWindowReflectedTemperature(short param, CommonCallbacks.CompletionCallback callback)
  {
    if (isThermalOverallTemperatureMeterSupported())
      setParam(Short.valueOf(param), "ThermalWindowReflectedTemperature", callback);
    else
      CallbackDispatcher.notifyResult(callback, DJIError.COMMON_UNSUPPORTED);
  }

  public void setThermalWindowReflection(short param, CommonCallbacks.CompletionCallback callback)
  {
    if (isThermalOverallTemperatureMeterSupported())
      setParam(Short.valueOf(param), "ThermalWindowReflection", callback);
    else
      CallbackDispatcher.notifyResult(callback, DJIError.COMMON_UNSUPPORTED);
  }

  public void setThermalWindowTemperature(short param, CommonCallbacks.CompletionCallback callback)
  {
    if (isThermalOverallTemperatureMeterSupported())
      setParam(Short.valueOf(param), "ThermalWindowTemperature", callback);
    else
      CallbackDispatcher.notifyResult(callback, DJIError.COMMON_UNSUPPORTED);
  }

  public void setThermalWindowTransmissionCoefficient(short param, CommonCallbacks.CompletionCallback callback)
  {
    if (isThermalOverallTemperatureMeterSupported())
      setParam(Short.valueOf(param), "ThermalWindowTransmissionCoefficient", callback);
    else
      CallbackDispatcher.notifyResult(callback, DJIError.COMMON_UNSUPPORTED);
  }

  /**
   * Stores the listener without seeding; previews come only from later recording-name pushes that
   * pass the time-lapse checks.
   */
  public void setTimeLapsePreviewCallback(Camera.TimeLapsePreviewCallback timeLapsePreviewCallback)
  {
    this.timeLapsePreviewCallback = timeLapsePreviewCallback;
  }

  public void setTurnOffFanWhenPossible(boolean param, final CommonCallbacks.CompletionCallback callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("TurnOffFanWhenPossible").build();
    this.sdkCache.setValue(key, Boolean.valueOf(param), new DJISetCallback()
    {
      public void onSuccess()
      {
        CallbackDispatcher.notifyResult(callback, null);
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyResult(callback, error);
      }
    });
  }

  public void setVideoCaptionEnabled(boolean param, CommonCallbacks.CompletionCallback callback)
  {
    setParam(Boolean.valueOf(param), "VideoCaptionEnabled", callback);
  }

  public void setVideoFileCompressionStandard(SettingsDefinitions.VideoFileCompressionStandard param, CommonCallbacks.CompletionCallback callback)
  {
    setParam(param, "VideoFileCompressionStandard", callback);
  }

  public void setVideoFileFormat(SettingsDefinitions.VideoFileFormat param, CommonCallbacks.CompletionCallback callback)
  {
    setParam(param, "VideoFileFormat", callback);
  }

  /**
   * Writes under ResolutionFrameRate, the key getVideoResolutionAndFrameRate reads.
   */
  public void setVideoResolutionAndFrameRate(ResolutionAndFrameRate param, CommonCallbacks.CompletionCallback callback)
  {
    setParam(param, "ResolutionFrameRate", callback);
  }

  public void setVideoStandard(SettingsDefinitions.VideoStandard param, CommonCallbacks.CompletionCallback callback)
  {
    setParam(param, "VideoStandard", callback);
  }

  public void setWhiteBalance(@NonNull WhiteBalance param, @Nullable final CommonCallbacks.CompletionCallback callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("WhiteBalance").build();
    this.sdkCache.setValue(key, param, new DJISetCallback()
    {
      public void onSuccess()
      {
        CallbackDispatcher.notifyResult(callback, null);
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyResult(callback, error);
      }
    });
  }

  /**
   * Direction and speed travel as an Object array of action arguments, in that order.
   */
  public void startContinuousOpticalZoom(SettingsDefinitions.ZoomDirection direction, SettingsDefinitions.ZoomSpeed speed, final CommonCallbacks.CompletionCallback callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("StartContinuousOpticalZoom").build();
    this.sdkCache.performAction(key, new DJIActionCallback()
    {
      public void onSuccess()
      {
        CallbackDispatcher.notifyResult(callback, null);
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyResult(callback, error);
      }
    }, new Object[] { direction, speed });
  }

  /**
   * Start and stop of recording and shooting are plain actions whose result is relayed; the push
   * handlers report the resulting camera state separately.
   */
  public void startRecordVideo(final CommonCallbacks.CompletionCallback callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("StartRecordVideo").build();
    this.sdkCache.performAction(key, new DJIActionCallback()
    {
      public void onSuccess()
      {
        CallbackDispatcher.notifyResult(callback, null);
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyResult(callback, error);
      }
    });
  }

  public void startShootPhoto(final CommonCallbacks.CompletionCallback callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("StartShootPhoto").build();
    this.sdkCache.performAction(key, new DJIActionCallback()
    {
      public void onSuccess()
      {
        CallbackDispatcher.notifyResult(callback, null);
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyResult(callback, error);
      }
    });
  }

  /**
   * Ends the zoom begun by startContinuousOpticalZoom, through its own action key.
   */
  public void stopContinuousOpticalZoom(final CommonCallbacks.CompletionCallback callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("StopContinuousOpticalZoom").build();
    this.sdkCache.performAction(key, new DJIActionCallback()
    {
      public void onSuccess()
      {
        CallbackDispatcher.notifyResult(callback, null);
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyResult(callback, error);
      }
    });
  }

  public void stopRecordVideo(final CommonCallbacks.CompletionCallback callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("StopRecordVideo").build();
    this.sdkCache.performAction(key, new DJIActionCallback()
    {
      public void onSuccess()
      {
        CallbackDispatcher.notifyResult(callback, null);
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyResult(callback, error);
      }
    });
  }

  public void stopShootPhoto(final CommonCallbacks.CompletionCallback callback)
  {
    ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("StopShootPhoto").build();
    this.sdkCache.performAction(key, new DJIActionCallback()
    {
      public void onSuccess()
      {
        CallbackDispatcher.notifyResult(callback, null);
      }

      public void onFails(DJIError error)
      {
        CallbackDispatcher.notifyResult(callback, error);
      }
    });
  }

  /**
   * Sent as a value write of the target point rather than as an action.
   */
  public void tapZoomAtTarget(@NonNull PointF param, @Nullable CommonCallbacks.CompletionCallback callback)
  {
    setParam(param, "TapZoomAtTarget", callback);
  }

  /**
   * Runs the FFC action only when the FFC flag is true; otherwise the callback gets
   * COMMON_UNSUPPORTED without a cache call.
   */
  public void triggerThermalFFC(CommonCallbacks.CompletionCallback callback)
  {
    if (isThermalFFCModeSupported())
    {
      ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(0).paramKey("TriggerThermalFFC").build();
      this.sdkCache.performAction(key, new DJIActionCallback()
      {
        public void onSuccess()
        {
          CallbackDispatcher.notifyResult(callback, null);
        }

        public void onFails(DJIError error)
        {
          CallbackDispatcher.notifyResult(callback, error);
        }
      });
    }
    else
    {
      CallbackDispatcher.notifyResult(callback, DJIError.COMMON_UNSUPPORTED);
    }
  }
}
