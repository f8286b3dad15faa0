// Stand-in for the vendor SDK's missing ProtocolError: an error code kind that failure callbacks receive.
package dji.midware.data.config.P3;

public interface ProtocolError extends ErrorCode {
}
