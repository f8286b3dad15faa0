/*
 * Gathers shared helpers: angle normalising, bridging SDK cache get, set and action calls to
 * public completion callbacks, and reading string resources through the SDK context. It also
 * checks the connected product's model against allowed ones, wraps CountDownLatch, and sums
 * directory sizes. The cache bridges wrap each public callback in an adapter that reports the
 * outcome through CallbackDispatcher, where a null error means success.
 */
package dji.internal.util;

import android.content.res.Resources;

import dji.common.error.DJIError;
import dji.common.product.Model;
import dji.common.util.CommonCallbacks;
import dji.internal.callback.CallbackDispatcher;
import dji.midware.resource.ResourceHelper;
import dji.sdk.base.BaseProduct;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.listener.DJIActionCallback;
import dji.sdksharedlib.listener.DJIGetCallback;
import dji.sdksharedlib.listener.DJISetCallback;
import dji.sdksharedlib.metadata.ParamKey;
import dji.sdksharedlib.store.DJISDKCacheParamValue;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class Util {
    // Brings the angle into [-180, 180] before adding the offset
    public static float calcAbsoluteAngle(float angle, float abstothis) {
        // Each recursion shifts the angle by 360 until it is in range: 370 with offset 10 becomes
        // 10, giving 20, and -200 becomes 160 plus the offset.
        if (angle < -180.0f) {
            return calcAbsoluteAngle(angle + 360.0f, abstothis);
        }
        if (angle > 180.0f) {
            return calcAbsoluteAngle(angle - 360.0f, abstothis);
        }
        return angle + abstothis;
    }

    public static void getValue(ParamKey key, CommonCallbacks.CompletionCallbackWith callback) {
        DJISDKCache.getInstance().getValue(key, getDefaultGetCallback(callback));
    }

    public static void setValue(ParamKey key, CommonCallbacks.CompletionCallback callback, Object value) {
        DJISDKCache.getInstance().setValue(key, value, getDefaultSetCallback(callback));
    }

    public static void performAction(ParamKey key, CommonCallbacks.CompletionCallback callback, Object... value) {
        DJISDKCache.getInstance().performAction(key, getDefaultActionCallback(callback), value);
    }

    /**
     * A cache success that carries no value, or null data, is reported as COMMON_EXECUTION_FAILED
     * rather than as a success with null.
     */
    public static DJIGetCallback getDefaultGetCallback(final CommonCallbacks.CompletionCallbackWith callback) {
        return new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue value) {
                if (value == null || value.getData() == null) {
                    CallbackDispatcher.dispatchFailure(callback, DJIError.COMMON_EXECUTION_FAILED);
                } else {
                    CallbackDispatcher.dispatchSuccess(callback, value.getData());
                }
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.dispatchFailure(callback, error);
            }
        };
    }

    /**
     * Set and action outcomes share one shape: dispatchResult with null on success, and with the
     * cache's error on failure.
     */
    public static DJISetCallback getDefaultSetCallback(final CommonCallbacks.CompletionCallback callback) {
        return new DJISetCallback() {
            public void onSuccess() {
                CallbackDispatcher.dispatchResult(callback, null);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.dispatchResult(callback, error);
            }
        };
    }

    public static DJIActionCallback getDefaultActionCallback(final CommonCallbacks.CompletionCallback callback) {
        return new DJIActionCallback() {
            public void onSuccess() {
                CallbackDispatcher.dispatchResult(callback, null);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.dispatchResult(callback, error);
            }
        };
    }

    /**
     * Returns null before the SDK has a context; otherwise ResourceHelper looks the string up by
     * key.
     */
    public static String getString(String key) {
        if (DJISDKManager.getInstance().getContext() == null) {
            return null;
        }
        return ResourceHelper.getString(DJISDKManager.getInstance().getContext(), key);
    }

    /**
     * Likewise returns null until the SDK holds a context.
     */
    public static Resources getResouce() {
        if (DJISDKManager.getInstance().getContext() == null) {
            return null;
        }
        return DJISDKManager.getInstance().getContext().getResources();
    }

    /**
     * Reports COMMON_DISCONNECTED when no product or model is known and COMMON_UNSUPPORTED when
     * the model matches none of models. It returns true only on a match, and then it does not
     * touch the callback. With no models given, every connected product is unsupported.
     */
    public static boolean checkProductConnection(CommonCallbacks.CompletionCallback callback, Model... models) {
        BaseProduct baseProduct = DJISDKManager.getInstance().getProduct();
        if (baseProduct == null || baseProduct.getModel() == null) {
            CallbackDispatcher.dispatchResult(callback, DJIError.COMMON_DISCONNECTED);
            return false;
        }
        for (Model model : models) {
            if (baseProduct.getModel().equals(model)) {
                return true;
            }
        }
        CallbackDispatcher.dispatchResult(callback, DJIError.COMMON_UNSUPPORTED);
        return false;
    }

    /**
     * Uses the same checks and errors as the varargs form, with the model array first.
     */
    public static boolean checkProductConnection(Model[] models, CommonCallbacks.CompletionCallback callback) {
        BaseProduct baseProduct = DJISDKManager.getInstance().getProduct();
        if (baseProduct == null || baseProduct.getModel() == null) {
            CallbackDispatcher.dispatchResult(callback, DJIError.COMMON_DISCONNECTED);
            return false;
        }
        boolean isSupported = false;
        for (Model model : models) {
            if (baseProduct.getModel().equals(model)) {
                isSupported = true;
                break;
            }
        }
        if (!isSupported) {
            CallbackDispatcher.dispatchResult(callback, DJIError.COMMON_UNSUPPORTED);
            return false;
        }
        return true;
    }

    /**
     * Waits up to time ms, or with no limit when time is zero or negative. The method does not
     * return whether the wait timed out, and an interrupt is only printed, so the caller continues
     * either way.
     */
    public static void cdlAwait(CountDownLatch lock, int time) {
        if (lock != null) {
            try {
                if (time > 0) {
                    lock.await(time, TimeUnit.MILLISECONDS);
                } else {
                    lock.await();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null latch is ignored, as in cdlAwait.
     */
    public static void cdlCountDown(CountDownLatch lock) {
        if (lock != null) {
            lock.countDown();
        }
    }

    /**
     * Java cannot reassign the caller's reference, so the reset latch is returned for the caller to
     * keep: a new latch of this count, or the given one when the count is not positive.
     */
    public static CountDownLatch cdlReset(CountDownLatch lock, int count) {
        if (count > 0) {
            lock = new CountDownLatch(count);
        }
        return lock;
    }

    /**
     * Sums file lengths over the whole tree: a directory with files of 100 and 250 bytes and a
     * subfolder holding 50 bytes gives 400. A missing path gives 0, and a directory that cannot be
     * listed adds nothing.
     */
    public static long getDirSize(File file) {
        long size = 0;
        if (!file.exists()) {
            return 0;
        }
        if (file.isDirectory()) {
            File[] list = file.listFiles();
            if (list != null) {
                int length = list.length;
                int i = 0;
                while (i < length) {
                    size += getDirSize(list[i]);
                    i++;
                }
            }
        } else {
            size = file.length();
        }
        return size;
    }
}
