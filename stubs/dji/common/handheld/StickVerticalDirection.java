// Stand-in for the vendor SDK's missing StickVerticalDirection: the vertical position of a handheld's stick.
package dji.common.handheld;

public enum StickVerticalDirection {
    CENTER
}
