// Stand-in for the vendor SDK's missing LEDCommand: only passed around by the SDK tree, no members are used.
package dji.common.handheld;

public class LEDCommand {
}
