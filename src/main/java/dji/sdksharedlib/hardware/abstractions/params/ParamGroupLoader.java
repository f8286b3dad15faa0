/*
 * Collects parameter-name requests and sends each batch as one DataFlycGetParams command, then
 * answers every request in the batch from that single result. On success, each listener gets the
 * ParamInfo that ParamStore holds for its own name. On failure, every listener gets the same
 * ResultCode. One shared instance is created on demand by getInstance.
 */
package dji.sdksharedlib.hardware.abstractions.params;

import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.manager.P3.ParamStore;
import dji.midware.data.model.P3.DataFlycGetParams;
import dji.sdksharedlib.hardware.batch.BatchRequester;

import java.util.List;

public class ParamGroupLoader extends BatchRequester {
    private static ParamGroupLoader instance = null;

    public static class ParamRequest {
        public ParamLoadListener callback;
        public String paramName;

        public ParamRequest(String paramName, ParamLoadListener callback) {
            this.paramName = paramName;
            this.callback = callback;
        }
    }

    /**
     * Keeps the batch's requests so that one command completion fans out to each listener in queue
     * order.
     */
    private class ParamGroupCallback implements CommandCallback {
        private ParamRequest[] requests;

        public ParamGroupCallback(ParamRequest[] requests) {
            this.requests = requests;
        }

        @Override
        public void onSuccess(Object model) {
            for (ParamRequest request : this.requests) {
                request.callback.onSuccess(ParamStore.read(request.paramName));
            }
        }

        @Override
        public void onFailure(ResultCode djiError) {
            for (ParamRequest request : this.requests) {
                request.callback.onFailure(djiError);
            }
        }
    }

    /**
     * The synchronized static method and the inner block lock the same class monitor, so the
     * instance field is assigned only once.
     */
    public static synchronized ParamGroupLoader getInstance() {
        ParamGroupLoader paramGroupLoader;
        synchronized (ParamGroupLoader.class) {
            if (instance == null) {
                instance = new ParamGroupLoader();
            }
            paramGroupLoader = instance;
        }
        return paramGroupLoader;
    }

    public void requestParam(String paramName, ParamLoadListener callback) {
        addRequest(new ParamRequest(paramName, callback));
    }

    @Override
    protected void processRequests(List<Object> requests) {
        // Names and requests fill parallel arrays at the same index. A name queued twice is sent
        // twice, and each of its listeners is answered.
        int count = requests.size();
        String[] paramNames = new String[count];
        ParamRequest[] paramRequests = new ParamRequest[count];
        for (int i = 0; i < count; i++) {
            ParamRequest request = (ParamRequest) requests.get(i);
            paramRequests[i] = request;
            paramNames[i] = request.paramName;
        }
        DataFlycGetParams.getInstance().setInfos(paramNames).start(new ParamGroupCallback(paramRequests));
    }
}
