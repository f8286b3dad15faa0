// Stand-in for the vendor SDK's missing ChannelSelectionMode: how the radio link picks its channel.
package dji.common.airlink;

public enum ChannelSelectionMode {
    AUTO,
    MANUAL
}
