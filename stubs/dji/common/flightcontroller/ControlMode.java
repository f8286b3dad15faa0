// Stand-in for the vendor SDK's missing ControlMode: only passed around by the SDK tree, no members are used.
package dji.common.flightcontroller;

public class ControlMode {
}
