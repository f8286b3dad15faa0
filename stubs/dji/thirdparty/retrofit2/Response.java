// Stand-in for the vendor SDK's bundled retrofit2 Response (no served retrofit on the class path).
package dji.thirdparty.retrofit2;

/**
 * An HTTP reply; only its status code is read.
 */
public class Response {
    private final int code;

    /**
     * Holds only the status code; retrofit's Response also carries the body and headers.
     */
    public Response(int code) {
        this.code = code;
    }

    public int code() {
        return code;
    }
}
