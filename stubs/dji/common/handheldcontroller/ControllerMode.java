// Stand-in for the vendor SDK's missing ControllerMode: only passed around by the SDK tree, no members are used.
package dji.common.handheldcontroller;

public class ControllerMode {
}
