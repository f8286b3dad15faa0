// Stand-in for the vendor SDK's missing DataManager: keeps the listeners for the packs exchanged with the aircraft.
package dji.midware.data.manager.P3;

import dji.midware.data.pack.base.Pack;
import dji.midware.data.pack.base.ReceivePack;
import dji.midware.data.pack.base.SendPack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners are only stored in a copy-on-write list; nothing here calls them or removes one.
 */
public class DataManager {
    public interface PackListener {
        void onCallback(Pack pack, String message);

        void onPackReceived(ReceivePack pack, String message);

        void onPackSent(SendPack pack, String message);
    }

    private static final DataManager INSTANCE = new DataManager();

    private final List<PackListener> listeners = new CopyOnWriteArrayList<PackListener>();

    public static DataManager getInstance() {
        return INSTANCE;
    }

    public void registerListener(PackListener listener) {
        this.listeners.add(listener);
    }
}
