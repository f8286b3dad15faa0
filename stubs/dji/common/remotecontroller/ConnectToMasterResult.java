// Stand-in for the vendor SDK's missing ConnectToMasterResult: the outcome of connecting to a master controller.
package dji.common.remotecontroller;

public enum ConnectToMasterResult {
    ACCEPTED
}
