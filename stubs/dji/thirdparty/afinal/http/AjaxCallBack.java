// Stand-in for the missing afinal HTTP helper copy: the answer to a request.
package dji.thirdparty.afinal.http;

public abstract class AjaxCallBack<T> {
    public void onStart(boolean isCache) {
    }

    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
