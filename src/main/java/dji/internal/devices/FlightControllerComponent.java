/*
 * Caches flight controller parameters keyed by FlightParam and reads and writes them through
 * flight controller parameter messages. Reads are not sent at once: refresh posts a request to a
 * handler on a background looper, which gathers requests per parameter. It sends them as one batch
 * 200 ms after the last request arrived, and the batch callback stores each value with
 * updateDirect before calling the waiting callbacks. Writes go out immediately and store the value
 * through updateTimestamped when they succeed. A ProductType event of None clears every cached
 * value and notifies listeners.
 */
package dji.internal.devices;

import android.os.Handler;
import android.os.Message;

import dji.common.error.DJIError;
import dji.internal.component.ComponentManager;
import dji.internal.component.EventBusComponent;
import dji.midware.callback.DataCallback;
import dji.midware.product.ProductManager;
import dji.midware.data.config.P3.ErrorCode;
import dji.midware.data.manager.P3.ParamManager;
import dji.midware.data.model.P3.DataFlycGetParams;
import dji.midware.data.model.P3.DataFlycSetParams;
import dji.midware.data.params.P3.ParamInfo;
import dji.midware.util.BackgroundLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Component that caches data from the flight controller
 */
public class FlightControllerComponent extends EventBusComponent<FlightControllerComponent.FlightParam> {

    /**
     * Range for a parameter
     */
    public static class ParamRange {
        /**
         * Filled by getRange from the min and max of the parameter's ParamInfo.
         */
        public Number min;
        public Number max;

        public ParamRange(Number min, Number max) {
            this.min = min;
            this.max = max;
        }
    }

    public enum FlightParam {
        /**
         * Uses the String constructor, so it keeps the defaults: not cached, monitored, writable,
         * value type Number.
         */
        LimitHeight("g_config.flying_limit.max_height_0");

        /**
         * Name of the flight controller parameter; refresh and set send nothing for a constant
         * without one.
         */
        private String paramKey;
        /**
         * When false, every call to get queues a refresh.
         */
        private boolean cached = false;
        private boolean monitored = true;
        private boolean writable = true;
        /**
         * set() requires the value to be an instance of this.
         */
        private Class valueType = Number.class;

        FlightParam() {
        }

        FlightParam(Class valueType) {
            this.valueType = valueType;
        }

        FlightParam(Class valueType, boolean cached) {
            this.cached = cached;
            this.valueType = valueType;
        }

        FlightParam(Class valueType, boolean cached, boolean monitored, boolean writable) {
            this.cached = cached;
            this.monitored = monitored;
            this.writable = writable;
            this.valueType = valueType;
        }

        FlightParam(String paramKey) {
            this.paramKey = paramKey;
        }

        public boolean isCached() {
            return cached;
        }

        public boolean isMonitored() {
            return monitored;
        }

        public boolean isWritable() {
            return writable;
        }

        public String getParamKey() {
            return paramKey;
        }

        public Class getValueType() {
            return valueType;
        }
    }

    /**
     * Returns the Flight Controller Component instance
     *
     * @return Component instance
     */
    public static FlightControllerComponent getInstance() {
        return (FlightControllerComponent) ComponentManager.getInstance().getComponent(ComponentManager.DeviceType2.FlightController);
    }

    /**
     * Handler message codes: MSG_REQUEST carries a PendingRequest, and MSG_FLUSH sends the
     * gathered batch.
     */
    private static final int MSG_REQUEST = 0;
    private static final int MSG_FLUSH = 1;

    /**
     * Callbacks waiting per parameter for the next batch. Only enqueueRequest and flushRequests
     * touch it, both on the handler's thread, and each flush replaces it with a new map.
     */
    private HashMap<FlightParam, List<GetCallback<FlightParam>>> pendingRequests = new HashMap<FlightParam, List<GetCallback<FlightParam>>>();

    private Handler handler = new Handler(BackgroundLooper.getLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REQUEST:
                    enqueueRequest((PendingRequest) msg.obj);
                    break;
                case MSG_FLUSH:
                    flushRequests();
                    break;
            }
        }
    };

    private class FlightParamGetCallback extends DataCallback {

        private HashMap<FlightParam, List<GetCallback<FlightParam>>> requests;

        public FlightParamGetCallback(HashMap<FlightParam, List<GetCallback<FlightParam>>> requests) {
            this.requests = requests;
        }

        @Override
        public void onFailure(ErrorCode errorCode) {
            // Every callback in the batch gets the same error, and the cache is left unchanged.
            for (Map.Entry<FlightParam, List<GetCallback<FlightParam>>> entry : requests.entrySet()) {
                FlightParam param = entry.getKey();
                for (GetCallback<FlightParam> callback : entry.getValue()) {
                    callback.onFailure(DJIError.getDJIError(errorCode));
                }
            }
        }

        @Override
        public void onSuccess(Object o) {
            for (Map.Entry<FlightParam, List<GetCallback<FlightParam>>> entry : requests.entrySet()) {
                FlightParam param = entry.getKey();
                // Update the value cache's in memory value
                ParamInfo paramInfo = ParamManager.read(param.getParamKey());
                // The controller holds Boolean params as numbers, so 1 becomes true and any other
                // value false, e.g. 0 or 2 gives false.
                if (param.getValueType() == Boolean.class) {
                    Boolean bval = (paramInfo.value.intValue() == 1);
                    updateDirect(param, bval);
                } else {
                    updateDirect(param, paramInfo.value);
                }
                for (GetCallback<FlightParam> callback : entry.getValue()) {
                    // Callers are told of success after the cache is updated.
                    callback.onSuccess();
                }
            }
        }
    }

    private class FlightParamSetCallback extends DataCallback {

        private FlightParam param;
        private Object value;
        private SetCallback<FlightParam> callback;

        public FlightParamSetCallback(FlightParam param, Object value, SetCallback<FlightParam> callback) {
            this.param = param;
            this.value = value;
            this.callback = callback;
        }

        @Override
        public void onFailure(ErrorCode errorCode) {
            if (callback != null) {
                callback.onFailure(DJIError.getDJIError(errorCode));
            }
        }

        @Override
        public void onSuccess(Object o) {
            // Stored through the timestamped path, which records the write time, so the group
            // ignores throttled updates for the next 1500 ms.
            updateTimestamped(param, value);
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    /**
     * Carries one get from queueGet to the handler thread in Message.obj.
     */
    private static class PendingRequest {
        public FlightParam param;
        public GetCallback<FlightParam> callback;

        public PendingRequest(FlightParam param, GetCallback<FlightParam> callback) {
            this.param = param;
            this.callback = callback;
        }
    }

    private void enqueueRequest(PendingRequest pr) {
        if (pr != null) {
            // The param is registered even with a null callback, as get passes, so it is still
            // fetched in the batch.
            if (!pendingRequests.containsKey(pr.param)) {
                pendingRequests.put(pr.param, new ArrayList<GetCallback<FlightParam>>());
            }
            if (pr.callback != null) {
                pendingRequests.get(pr.param).add(pr.callback);
            }
            // Each request cancels the pending flush and schedules a new one 200 ms out, so
            // requests at 0, 150 and 300 ms are all sent together at 500 ms.
            if (handler.hasMessages(MSG_FLUSH)) {
                handler.removeMessages(MSG_FLUSH);
            }
            handler.sendMessageDelayed(handler.obtainMessage(MSG_FLUSH), 200);
        }
    }

    @Override
    public Object get(FlightParam param) {
        Object value = null;
        if (param != null) {
            if (!param.isCached()) {
                // The refresh is only queued, so the value returned below is the one cached before
                // it; the fetched value reaches listeners later.
                refresh(param, null);
            }
            value = super.get(param);
        }
        return value;
    }

    private void queueGet(FlightParam param, GetCallback<FlightParam> callback) {
        Message msg = handler.obtainMessage(MSG_REQUEST);
        msg.obj = new PendingRequest(param, callback);
        handler.sendMessage(msg);
    }

    private void queueSet(FlightParam param, Object value, SetCallback<FlightParam> callback) {
        DataFlycSetParams setter = new DataFlycSetParams();
        // Numbers pass through unchanged and Booleans are written as 1 or 0; any other type fails
        // with COMMON_UNSUPPORTED and nothing is sent.
        if (value instanceof Number) {
            setter.setParam(param.getParamKey(), (Number) value);
        } else if (value instanceof Boolean) {
            if ((Boolean) value) {
                setter.setParam(param.getParamKey(), 1);
            } else {
                setter.setParam(param.getParamKey(), 0);
            }
        } else {
            if (callback != null) {
                callback.onFailure(DJIError.COMMON_UNSUPPORTED);
            }
            return;
        }
        setter.start(new FlightParamSetCallback(param, value, callback));
    }

    @Override
    public void refresh(FlightParam param, GetCallback<FlightParam> callback) {
        // A param without a key is not queued, so its callback is not called.
        if (param.getParamKey() != null) {
            queueGet(param, callback);
        }
    }

    @Override
    public void set(FlightParam param, Object value, SetCallback<FlightParam> callback) {
        // Only instances of valueType are accepted; callback must be non-null here.
        if (param == null || value == null || !param.valueType.isInstance(value)) {
            callback.onFailure(DJIError.COMMON_PARAM_ILLEGAL);
            return;
        }
        // Non-writable params fail before anything is sent; a writable param without a key sends
        // nothing and its callback is not called.
        if (!param.isWritable()) {
            callback.onFailure(DJIError.COMMON_UNSUPPORTED);
        } else if (param.getParamKey() != null) {
            queueSet(param, value, callback);
        }
    }

    private void flushRequests() {
        Set<Map.Entry<FlightParam, List<GetCallback<FlightParam>>>> entries = pendingRequests.entrySet();
        HashSet<String> paramNames = new HashSet<>();
        for (Map.Entry<FlightParam, List<GetCallback<FlightParam>>> entry : entries) {
            // The set drops duplicate keys, so each parameter is requested once per batch.
            if (!paramNames.contains(entry.getKey().getParamKey())) {
                paramNames.add(entry.getKey().getParamKey());
            }
        }
        String[] params = new String[paramNames.size()];
        paramNames.toArray(params);
        DataFlycGetParams getParams = DataFlycGetParams.getInstance();
        // The callback keeps the old map and the field then gets a fresh one, so requests arriving
        // after this flush form the next batch instead of joining this reply.
        getParams.setInfos(params).start(new FlightParamGetCallback(pendingRequests));
        pendingRequests = new HashMap<FlightParam, List<GetCallback<FlightParam>>>();
    }

    public ParamRange getRange(FlightParam param) {
        ParamRange range = null;
        // Boolean params have no range, and a param whose info ParamManager cannot read also gives
        // null.
        if (param != null && param.getValueType() != Boolean.class) {
            ParamInfo paramInfo = ParamManager.read(param.getParamKey());
            if (paramInfo != null) {
                range = new ParamRange(paramInfo.min, paramInfo.max);
            }
        }
        return range;
    }

    public void onEventBackgroundThread(ProductManager.ProductType productType) {
        if (productType == ProductManager.ProductType.None) {
            // clearValues sets each holder to null and notifies listeners with the old value.
            clearValues();
        }
    }
}
