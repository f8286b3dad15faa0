// Stand-in for the vendor SDK's missing per-model remote controller abstraction of the controllers with master/slave mode (Inspire, LB2; the tree's FullButtonLayout): the tree's abstraction with that mode supported.
package dji.sdksharedlib.hardware.abstractions.remotecontroller;

public class MasterSlaveRemoteControllerAbstraction extends RemoteControllerAbstraction {
    public MasterSlaveRemoteControllerAbstraction() {
        masterSlaveSupported = true;
    }
}
