// Stand-in for the vendor SDK's missing BridgeModeConfig: the address of the bridge app to reach the aircraft through.
package dji.midware;

public class BridgeModeConfig {
    public static volatile String bridgeAppIP;
}
