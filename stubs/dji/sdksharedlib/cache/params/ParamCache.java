// Stand-in for the vendor SDK's missing ParamCache: reads flight-controller params by name.
package dji.sdksharedlib.cache.params;

import dji.common.error.DJIError;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.MidwareError;
import dji.midware.data.manager.P3.ParamManager;
import dji.midware.data.model.P3.DataFlycGetParams;
import dji.midware.data.params.P3.ParamInfo;
import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;

import java.util.List;

/**
 * fetchParams asks the aircraft for the named params; once it answers, getParamInfo gives each
 * param as the param manager holds it.
 */
public class ParamCache {
    private static final ParamCache INSTANCE = new ParamCache();

    private ParamCache() {
    }

    public static ParamCache getInstance() {
        return INSTANCE;
    }

    public ParamInfo getParamInfo(String paramName) {
        return ParamManager.read(paramName);
    }

    /**
     * Reports success with the list of names fetched, or the aircraft's error.
     */
    public void fetchParams(final List<String> paramNames, final CameraCallbacks.Callback callback) {
        new DataFlycGetParams().setInfos(paramNames.toArray(new String[paramNames.size()])).start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                callback.onSuccess(paramNames);
            }

            @Override
            public void onFailure(MidwareError error) {
                callback.onFailure(DJIError.getDJIError(error));
            }
        });
    }
}
