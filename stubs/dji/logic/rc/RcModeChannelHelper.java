// Stand-in for the vendor SDK's missing RcModeChannelHelper: learns which flight mode channel each remote controller switch position selects, from the aircraft's pushes.
package dji.logic.rc;

import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.midware.data.model.P3.DataRcGetPushParams;
import dji.thirdparty.eventbus.EventBus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RcModeChannelHelper {
    private static RcModeChannelHelper instance;
    /**
     * Switch position -> the mode channel the aircraft reported while the switch was there.
     */
    private final Map<Integer, DataOsdGetPushCommon.RcModeChannel> channels = new ConcurrentHashMap<>();

    private RcModeChannelHelper() {
        EventBus.getDefault().register(this);
    }

    public static synchronized RcModeChannelHelper getInstance() {
        if (instance == null) {
            instance = new RcModeChannelHelper();
        }
        return instance;
    }

    /**
     * The mode channel last seen for the given switch position; null while none has been seen.
     */
    public DataOsdGetPushCommon.RcModeChannel getModeChannel(int position) {
        return channels.get(position);
    }

    /**
     * Each aircraft status push pairs its mode channel with the switch position in the last
     * remote controller push.
     */
    public void onEventBackgroundThread(DataOsdGetPushCommon common) {
        DataOsdGetPushCommon.RcModeChannel channel = common.getModeChannel();
        if (channel != null) {
            channels.put(DataRcGetPushParams.getInstance().getMode(), channel);
        }
    }
}
