// Stand-in for the vendor SDK's missing StickHorizontalDirection: the horizontal position of a handheld's stick.
package dji.common.handheld;

public enum StickHorizontalDirection {
    CENTER
}
