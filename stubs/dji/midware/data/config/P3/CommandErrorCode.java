// Stand-in for the vendor SDK's missing CommandErrorCode: an error code kind that failure callbacks receive.
package dji.midware.data.config.P3;

public interface CommandErrorCode extends ErrorCode {
}
