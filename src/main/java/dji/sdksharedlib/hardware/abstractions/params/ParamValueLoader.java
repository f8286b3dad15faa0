/*
 * Collects value requests by key and sends each batch as one ParamCache.fetchParams call. When the
 * fetch succeeds with a non-null result, every listener is given the value ParamCache then holds
 * for its key; the result object itself is not read. One shared instance is created on demand by
 * getInstance.
 */
package dji.sdksharedlib.hardware.abstractions.params;

import dji.common.error.DJIError;
import dji.midware.data.params.P3.ParamInfo;
import dji.sdksharedlib.cache.params.ParamCache;
import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;
import dji.sdksharedlib.hardware.batch.BatchRequester;
import dji.sdksharedlib.hardware.batch.ValueListener;
import dji.sdksharedlib.hardware.batch.ValueRequest;

import java.util.ArrayList;
import java.util.List;

public class ParamValueLoader extends BatchRequester {
    private static ParamValueLoader instance = null;

    private class ParamValueCallback implements CameraCallbacks.Callback {
        private ValueRequest[] requests;

        public ParamValueCallback(ValueRequest[] requests) {
            this.requests = requests;
        }

        @Override
        public void onSuccess(Object o) {
            // A null success result notifies no listener, the same as a failure.
            if (o != null) {
                for (ValueRequest request : this.requests) {
                    ParamInfo info = ParamCache.getInstance().getParamInfo(request.key);
                    request.listener.onValue(info.value);
                }
            }
        }

        // Failures are ignored; the listeners are not notified.
        @Override
        public void onFailure(DJIError djiError) {
        }
    }

    public static synchronized ParamValueLoader getInstance() {
        ParamValueLoader paramValueLoader;
        synchronized (ParamValueLoader.class) {
            if (instance == null) {
                instance = new ParamValueLoader();
            }
            paramValueLoader = instance;
        }
        return paramValueLoader;
    }

    public void requestParam(String paramName, ValueListener callback) {
        addRequest(new ValueRequest(paramName, callback));
    }

    @Override
    protected void processRequests(List<Object> requests) {
        // toArray into a ValueRequest array works because requestParam in this class queues only
        // ValueRequest objects.
        ValueRequest[] paramRequests = requests.toArray(new ValueRequest[requests.size()]);
        ArrayList<String> paramNames = new ArrayList<>();
        for (ValueRequest request : paramRequests) {
            paramNames.add(request.key);
        }
        // For example, three queued keys become one fetch of three names, and their three
        // listeners are answered from the cache in queue order.
        ParamCache.getInstance().fetchParams(paramNames, new ParamValueCallback(paramRequests));
    }
}
