// Stand-in for the vendor SDK's missing BatteryChecker: tells listeners the battery info and legality the aircraft pushes.
package dji.sdk.battery;

import dji.thirdparty.eventbus.EventBus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BatteryChecker {
    private static BatteryChecker instance;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Null until the aircraft has pushed battery info.
     */
    private volatile BatteryInfo lastInfo;

    private BatteryChecker() {
        EventBus.getDefault().register(this);
    }

    public static synchronized BatteryChecker getInstance() {
        if (instance == null) {
            instance = new BatteryChecker();
        }
        return instance;
    }

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The legality in the last pushed battery info; false while none has been pushed.
     */
    public boolean isBatteryLegal() {
        BatteryInfo info = lastInfo;
        return info != null && info.legal;
    }

    /**
     * Battery info pushed by the aircraft: stored, then passed to every listener.
     */
    public void onEventBackgroundThread(BatteryInfo info) {
        lastInfo = info;
        for (Listener listener : listeners) {
            listener.onBatteryInfoUpdate(info);
        }
    }

    public interface Listener {
        void onBatteryInfoUpdate(BatteryInfo info);

        void onLegalityUpdate();
    }

    public static class BatteryInfo {
        private final boolean legal;

        public BatteryInfo(boolean legal) {
            this.legal = legal;
        }
    }
}
