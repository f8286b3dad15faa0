// Stand-in for the missing afinal HTTP helper copy: there is no network here, so every request fails.
package dji.thirdparty.afinal;

import dji.thirdparty.afinal.http.AjaxCallBack;
import dji.thirdparty.afinal.http.AjaxParams;

import java.io.File;
import java.io.IOException;

public class FinalHttp {
    private static final String NO_NETWORK = "no network";

    /** A request to url with params; fails the callback. */
    public void a(String url, AjaxParams params, AjaxCallBack<String> callBack) {
        // Fails at once, on the caller's thread; afinal's FinalHttp sends the request.
        callBack.onFailure(new IOException(NO_NETWORK), 0, NO_NETWORK);
    }

    /** A posted request to url with params; fails the callback. */
    public void b(String url, AjaxParams params, AjaxCallBack<String> callBack) {
        callBack.onFailure(new IOException(NO_NETWORK), 0, NO_NETWORK);
    }

    /** A download of url into target; fails the callback. */
    public void a(String url, String target, boolean resume, AjaxCallBack<File> callBack) {
        callBack.onFailure(new IOException(NO_NETWORK), 0, NO_NETWORK);
    }
}
