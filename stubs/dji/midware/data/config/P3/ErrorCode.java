// Stand-in for the vendor SDK's missing ErrorCode: the common type of the error codes the midware reports.
package dji.midware.data.config.P3;

public interface ErrorCode {
}
