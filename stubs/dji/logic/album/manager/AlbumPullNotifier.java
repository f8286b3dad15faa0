// Stand-in for the vendor SDK's missing AlbumPullNotifier: only the members that the SDK tree calls.
package dji.logic.album.manager;

/**
 * Told when an album pull has been handed over. Nothing registers for the notice here, so there is
 * no one to pass it on to.
 */
public class AlbumPullNotifier {
    private static final AlbumPullNotifier INSTANCE = new AlbumPullNotifier();

    public static AlbumPullNotifier getInstance() {
        return INSTANCE;
    }

    public void notifyPullFinished() {
    }
}
