// Stand-in for the vendor SDK's missing ResultCode: result codes that failure callbacks receive.
package dji.midware.data.config.P3;

public enum ResultCode implements ErrorCode {
    CAMERA_CRITICAL_ERR,
    UNDEFINED,
    SUCCEED,
    INVALID_PARAM,
    NOT_SUPPORT_CURRENT_STATE,
    DISCONNECTED,
    TIMEOUT
}
