// Stand-in for the vendor SDK's missing FoldingDroneRemoteController: that product's remote controller, served by the tree's cache-backed one.
package dji.sdk.remotecontroller;

public class FoldingDroneRemoteController extends CacheRemoteController {
}
