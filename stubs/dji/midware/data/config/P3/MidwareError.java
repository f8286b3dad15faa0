// Stand-in for the vendor SDK's missing MidwareError: the errors the midware reports for data packets.
package dji.midware.data.config.P3;

public enum MidwareError implements Ccode, ResponseErrorCode, CommandErrorCode, DataError, ProtocolError {
    // No device is attached to answer the packet.
    DISCONNECTED,
    TIMEOUT,
    NOT_SUPPORT_CURRENT_STATE
}
