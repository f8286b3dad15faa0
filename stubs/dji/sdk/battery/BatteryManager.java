// Stand-in for the vendor SDK's missing BatteryManager: tells listeners the aircraft's power state as the aircraft pushes it.
package dji.sdk.battery;

import dji.thirdparty.eventbus.EventBus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BatteryManager {
    private static BatteryManager instance;
    private final List<BatteryStateListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * False until the aircraft has pushed a power state.
     */
    private volatile boolean powerSufficient;

    private BatteryManager() {
    }

    public static synchronized BatteryManager getInstance() {
        if (instance == null) {
            instance = new BatteryManager();
        }
        return instance;
    }

    /**
     * Starts receiving the aircraft's power state pushes from the default EventBus.
     */
    public void init() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void addListener(BatteryStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean isPowerSufficient() {
        return powerSufficient;
    }

    /**
     * A power state pushed by the aircraft: stored, then passed to every listener.
     */
    public void onEventBackgroundThread(BatteryStateEvent event) {
        powerSufficient = event == BatteryStateEvent.POWER_SUFFICIENT;
        for (BatteryStateListener listener : listeners) {
            listener.onPowerStateChanged(event);
        }
    }

    public enum BatteryStateEvent {
        POWER_SUFFICIENT,
        POWER_INSUFFICIENT
    }

    public interface BatteryStateListener {
        void onPowerStateChanged(BatteryStateEvent event);

        void onAircraftOnGround();
    }
}
