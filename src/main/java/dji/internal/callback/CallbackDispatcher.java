/*
 * Delivers SDK callbacks and listener events asynchronously rather than on the caller's thread.
 * Each post* method wraps one callback invocation in a Runnable and hands it to post(), which
 * picks where it runs from two static flags. When useNewThread is set, every runnable gets its own
 * new Thread; otherwise it goes to the main-looper handler if useMainHandler is set, or to the
 * background-looper handler if not. The many dispatch, notify, send, invoke and on* methods only
 * forward to the matching post* method. Because the flags are static, changing them affects every
 * later post in the process, while runnables already queued keep the context they were given.
 */
package dji.internal.callback;

import android.os.Handler;
import android.os.Looper;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.internal.analytics.listener.DJIAnalyticsEventListener;
import dji.internal.network.DJIAnalyticsEvent;
import dji.midware.util.BackgroundLooper;
import dji.sdk.base.BaseComponent;
import dji.sdk.base.BaseProduct;
import dji.sdk.camera.MediaManager;
import dji.sdk.sdkmanager.DJISDKManager;

import java.util.List;

public class CallbackDispatcher {
    /**
     * Chooses the main handler over the background handler, but only when useNewThread is false.
     */
    private static boolean useMainHandler = false;
    /**
     * Takes precedence over useMainHandler in post(); when true, handlers are bypassed entirely.
     */
    private static boolean useNewThread = false;
    /**
     * Bound to the main looper when the class first loads, so anything posted here runs on the UI
     * thread in FIFO order.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Bound to the looper BackgroundLooper returns, created at class load; the default target of
     * post() since both flags start false.
     */
    private static Handler backgroundHandler = new Handler(BackgroundLooper.getLooper());

    /**
     * A null callback posts nothing and fails silently. The error is passed through as is; the
     * camera players in this package pass null to report success.
     */
    public static void postCompletion(final CommonCallbacks.CompletionCallback callback, final DJIError error) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(error);
                }
            });
        }
    }

    /**
     * Same shape as postCompletion, but for the error half of a CompletionCallbackWith; the value
     * type X plays no part here.
     */
    public static <X> void postFailure(final CommonCallbacks.CompletionCallbackWith<X> callback, final DJIError error) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(error);
                }
            });
        }
    }

    /**
     * The value reference is captured when posting, so onSuccess sees that object even if the
     * caller's variable is reassigned afterwards.
     */
    public static <X> void postSuccess(final CommonCallbacks.CompletionCallbackWith<X> callback, final X value) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(value);
                }
            });
        }
    }

    public static <X, Y> void postTwoParamFailure(final CommonCallbacks.CompletionCallbackWithTwoParam<X, Y> callback, final DJIError error) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(error);
                }
            });
        }
    }

    /**
     * Both values are captured together and delivered in a single onSuccess call, so a listener
     * never sees one without the other.
     */
    public static <X, Y> void postTwoParamSuccess(final CommonCallbacks.CompletionCallbackWithTwoParam<X, Y> callback, final X value1, final Y value2) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(value1, value2);
                }
            });
        }
    }

    public static void postEventGenerated(final DJIAnalyticsEventListener listener, final String packagekey, final String eventKey, final DJIAnalyticsEvent event) {
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onEventGenerated(packagekey, eventKey, event);
                }
            });
        }
    }

    /**
     * The list reference is captured, not copied here, so the listener sees any changes the caller
     * makes to it before the runnable runs.
     */
    public static void postEventSent(final DJIAnalyticsEventListener listener, final List<String> eventKeyList, final String status) {
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onEventSent(eventKeyList, status);
                }
            });
        }
    }

    /**
     * Unlike the other post* methods, this one has no null check, so callers must pass a non-null
     * listener; a null one fails only when the runnable runs, on the dispatch thread.
     */
    public static void postComponentChange(final BaseProduct.BaseProductListener listener, final BaseProduct.ComponentKey key, final BaseComponent oldComponent, final BaseComponent newComponent) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onComponentChange(key, oldComponent, newComponent);
            }
        });
    }

    /**
     * The download methods post each event separately. In handler mode they arrive in posting
     * order, e.g. onStart before onProgress. With useNewThread each event gets its own thread, so
     * that order is not kept.
     */
    public static <E> void postDownloadStart(final MediaManager.DownloadListener<E> listener) {
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart();
                }
            });
        }
    }

    public static <E> void postDownloadProgress(final MediaManager.DownloadListener<E> listener, final long downloadId, final long progress) {
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(downloadId, progress);
                }
            });
        }
    }

    public static <E> void postDownloadRateUpdate(final MediaManager.DownloadListener<E> listener, final long byteCount, final long timeCost, final long rate) {
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onRateUpdate(byteCount, timeCost, rate);
                }
            });
        }
    }

    public static <E> void postDownloadFailure(final MediaManager.DownloadListener<E> listener, final DJIError error) {
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(error);
                }
            });
        }
    }

    public static <E> void postDownloadSuccess(final MediaManager.DownloadListener<E> listener, final E e) {
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(e);
                }
            });
        }
    }

    public static void postRegisterResult(final DJISDKManager.SDKManagerCallback sdkManagerCallback, final DJIError djiError) {
        if (sdkManagerCallback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    sdkManagerCallback.onRegister(djiError);
                }
            });
        }
    }

    public static void postProductChange(final DJISDKManager.SDKManagerCallback sdkManagerCallback, final BaseProduct oldProduct, final BaseProduct newProduct) {
        if (sdkManagerCallback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    sdkManagerCallback.onProductChange(oldProduct, newProduct);
                }
            });
        }
    }

    /**
     * Decision order: useNewThread first, then useMainHandler. With both flags true, the runnable
     * still runs on a new thread; with both false it goes to the background handler.
     */
    public static void post(Runnable runnable) {
        if (!useNewThread) {
            if (useMainHandler) {
                mainHandler.post(runnable);
            } else {
                backgroundHandler.post(runnable);
            }
        } else {
            new Thread(runnable).start();
        }
    }

    private static void postDelayed(Runnable runnable, long delayMillis) {
        if (useMainHandler) {
            mainHandler.post(runnable);
        } else {
            backgroundHandler.postDelayed(runnable, delayMillis);
        }
    }

    /**
     * Only affects posts made after the call; runnables already queued on either handler stay
     * where they are.
     */
    public static void setUseMainHandler(boolean useMainHandler) {
        CallbackDispatcher.useMainHandler = useMainHandler;
    }

    private static boolean isUseMainHandler() {
        return useMainHandler;
    }

    /**
     * Setting this to true makes each post start a fresh Thread, so callbacks can run concurrently
     * and out of order.
     */
    public static void setUseNewThread(boolean useNewThread) {
        CallbackDispatcher.useNewThread = useNewThread;
    }

    /**
     * Same routing as post(); dispatch, execute and post all behave identically for a bare
     * Runnable.
     */
    public static void dispatch(Runnable runnable) {
        post(runnable);
    }

    /**
     * On the main thread when onMainThread is set, otherwise as post() chooses.
     */
    public static void dispatch(Runnable runnable, boolean onMainThread) {
        if (onMainThread) {
            // runOnMainThread ignores useNewThread as well as useMainHandler, so this branch
            // always lands on the UI thread.
            runOnMainThread(runnable);
        } else {
            post(runnable);
        }
    }

    public static void execute(Runnable runnable) {
        post(runnable);
    }

    /**
     * Always posts to the main handler, whatever the flags say.
     */
    public static void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Another name for setUseMainHandler; it does not touch useNewThread, which still overrides
     * it.
     */
    public static void setRunInUIThread(boolean runInUIThread) {
        setUseMainHandler(runInUIThread);
    }

    /**
     * Java picks the dispatch overload at compile time from the argument types. With a
     * CompletionCallbackWith<String>, a DJIError second argument selects the failure overload
     * below and a String selects the success one.
     */
    public static void dispatch(CommonCallbacks.CompletionCallback callback, DJIError error) {
        postCompletion(callback, error);
    }

    public static void dispatchResult(CommonCallbacks.CompletionCallback callback, DJIError error) {
        postCompletion(callback, error);
    }

    public static void invokeCompletion(CommonCallbacks.CompletionCallback callback, DJIError error) {
        postCompletion(callback, error);
    }

    public static void notifyCompletion(CommonCallbacks.CompletionCallback callback, DJIError error) {
        postCompletion(callback, error);
    }

    public static void notifyResult(CommonCallbacks.CompletionCallback callback, DJIError error) {
        postCompletion(callback, error);
    }

    public static void onResult(CommonCallbacks.CompletionCallback callback, DJIError error) {
        postCompletion(callback, error);
    }

    public static void postResult(CommonCallbacks.CompletionCallback callback, DJIError error) {
        postCompletion(callback, error);
    }

    public static void sendResult(CommonCallbacks.CompletionCallback callback, DJIError error) {
        postCompletion(callback, error);
    }

    public static void sendError(CommonCallbacks.CompletionCallback callback, DJIError error) {
        postCompletion(callback, error);
    }

    public static void sendFailure(CommonCallbacks.CompletionCallback callback, DJIError error) {
        postCompletion(callback, error);
    }

    public static <X> void dispatch(CommonCallbacks.CompletionCallbackWith<X> callback, X value) {
        postSuccess(callback, value);
    }

    public static <X> void dispatchSuccess(CommonCallbacks.CompletionCallbackWith<X> callback, X value) {
        postSuccess(callback, value);
    }

    public static <X> void invokeSuccess(CommonCallbacks.CompletionCallbackWith<X> callback, X value) {
        postSuccess(callback, value);
    }

    /**
     * The value is handed on unchecked: callers pass values read from the untyped cache.
     */
    @SuppressWarnings("unchecked")
    public static <X> void notifySuccess(CommonCallbacks.CompletionCallbackWith<X> callback, Object value) {
        // Because generics are erased, this cast checks nothing at runtime; a value of the wrong
        // type surfaces as a ClassCastException only where the callback uses it, on the dispatch
        // thread.
        postSuccess(callback, (X) value);
    }

    public static <X> void onSuccess(CommonCallbacks.CompletionCallbackWith<X> callback, X value) {
        postSuccess(callback, value);
    }

    public static <X> void sendSuccess(CommonCallbacks.CompletionCallbackWith<X> callback, X value) {
        postSuccess(callback, value);
    }

    public static <X> void dispatch(CommonCallbacks.CompletionCallbackWith<X> callback, DJIError error) {
        postFailure(callback, error);
    }

    public static <X> void dispatchFailure(CommonCallbacks.CompletionCallbackWith<X> callback, DJIError error) {
        postFailure(callback, error);
    }

    public static <X> void invokeFailure(CommonCallbacks.CompletionCallbackWith<X> callback, DJIError error) {
        postFailure(callback, error);
    }

    public static <X> void notifyFailure(CommonCallbacks.CompletionCallbackWith<X> callback, DJIError error) {
        postFailure(callback, error);
    }

    public static <X> void onFailure(CommonCallbacks.CompletionCallbackWith<X> callback, DJIError error) {
        postFailure(callback, error);
    }

    /**
     * sendError and sendFailure are overloaded on the callback type: plain, CompletionCallbackWith
     * and two-param callbacks each reach their own post* method.
     */
    public static <X> void sendError(CommonCallbacks.CompletionCallbackWith<X> callback, DJIError error) {
        postFailure(callback, error);
    }

    public static <X> void sendFailure(CommonCallbacks.CompletionCallbackWith<X> callback, DJIError error) {
        postFailure(callback, error);
    }

    public static <X> void sendFailureWith(CommonCallbacks.CompletionCallbackWith<X> callback, DJIError error) {
        postFailure(callback, error);
    }

    public static <X, Y> void notifyTwoParamFailure(CommonCallbacks.CompletionCallbackWithTwoParam<X, Y> callback, DJIError error) {
        postTwoParamFailure(callback, error);
    }

    public static <X, Y> void sendError(CommonCallbacks.CompletionCallbackWithTwoParam<X, Y> callback, DJIError error) {
        postTwoParamFailure(callback, error);
    }

    public static <X, Y> void notifyTwoParamSuccess(CommonCallbacks.CompletionCallbackWithTwoParam<X, Y> callback, X value1, Y value2) {
        postTwoParamSuccess(callback, value1, value2);
    }

    public static void dispatchComponentChange(BaseProduct.BaseProductListener listener, BaseProduct.ComponentKey key, BaseComponent oldComponent, BaseComponent newComponent) {
        postComponentChange(listener, key, oldComponent, newComponent);
    }

    public static <E> void notifyStart(MediaManager.DownloadListener<E> listener) {
        postDownloadStart(listener);
    }

    public static <E> void notifyProgress(MediaManager.DownloadListener<E> listener, long downloadId, long progress) {
        postDownloadProgress(listener, downloadId, progress);
    }

    public static <E> void notifyRateUpdate(MediaManager.DownloadListener<E> listener, long byteCount, long timeCost, long rate) {
        postDownloadRateUpdate(listener, byteCount, timeCost, rate);
    }

    /**
     * Overloads notifyFailure and notifySuccess that take a CompletionCallbackWith; the
     * compile-time type of the listener argument decides which one is used.
     */
    public static <E> void notifyFailure(MediaManager.DownloadListener<E> listener, DJIError error) {
        postDownloadFailure(listener, error);
    }

    public static <E> void notifySuccess(MediaManager.DownloadListener<E> listener, E e) {
        postDownloadSuccess(listener, e);
    }

    public static void notifyRegister(DJISDKManager.SDKManagerCallback sdkManagerCallback, DJIError djiError) {
        postRegisterResult(sdkManagerCallback, djiError);
    }

    public static void notifyProductChange(DJISDKManager.SDKManagerCallback sdkManagerCallback, BaseProduct oldProduct, BaseProduct newProduct) {
        postProductChange(sdkManagerCallback, oldProduct, newProduct);
    }
}
