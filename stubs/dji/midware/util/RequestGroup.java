// Stand-in for the vendor SDK's missing RequestGroup: sends several data packets to the aircraft as one request.
package dji.midware.util;

import dji.midware.callback.ResponseCallback;
import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.model.base.BaseData;

/**
 * Starts the packets one after the other, each once the one before has been answered. The
 * listener hears onSuccess when all were answered, or onFailure with the index of the first
 * packet that failed; the packets after it are not sent.
 */
public class RequestGroup {
    private final BaseData[] requests;

    public RequestGroup(BaseData... requests) {
        this.requests = requests;
    }

    public void start(Listener listener) {
        startFrom(0, listener);
    }

    private void startFrom(final int index, final Listener listener) {
        if (index >= this.requests.length) {
            if (listener != null) {
                listener.onSuccess();
            }
            return;
        }
        this.requests[index].start(new ResponseCallback() {
            @Override
            public void onSuccess(Object model) {
                startFrom(index + 1, listener);
            }

            @Override
            public void onFailure(ResultCode error) {
                if (listener != null) {
                    listener.onFailure(index, error);
                }
            }
        });
    }

    public interface Listener {
        void onSuccess();

        void onFailure(int packageIndex, ResultCode errorType);
    }
}
