/*
 * Shows a WebView dialog that carries a user through login and verification for
 * GeoLoginController. On creation it reads the controller's status once: NOT_LOGGED_IN loads the
 * login page, UNVERIFIED loads the AirMap verification page, and other states load nothing.
 * CommonWebViewClient watches navigation. A login callback URL carries encrypted account info,
 * which is decrypted and passed to loginSuccess (then the verify page loads) or to verifySuccess
 * (then the dialog closes). When an AirMap page finishes loading, a setup script is injected whose
 * callback navigates to a custom URL; that URL marks the account verified and closes the dialog.
 * The WebView is destroyed on dismiss.
 */
package dji.internal.geo.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import dji.log.DJILog;
import dji.midware.R;
import dji.sdk.sdkmanager.DJISDKManager;

import org.json.JSONObject;

public class LoginVerifyDialog extends Dialog implements View.OnClickListener {
    /**
     * Matched as a substring anywhere in a navigated URL, not as a host.
     */
    public static final String LOGIN_CALLBACK_URL = "login.vendor.example";
    public static final String LOGIN_URL = "https://flight.vendor.example/mobile_sdk/index?callback_url=";
    public static final String AIRMAP_URL = "https://cdn.airmap.io/verification-sdk/1.0.3/examples/verify.html";
    public static final String AIRMAP_URL_PREFIX = "https://cdn.airmap.io";
    /**
     * The first %s takes the escaped account and the second the SDK version; once verified, the
     * script navigates to AIRMAP_CALLBACK_URL.
     */
    public static final String AIRMAP_SET_UP_WITH_KEY = "var personal_info = {user_id: '%s'}; function callback(verified){if(verified){var url = 'djinfj://verifyCallBack#1'; window.location=url}};setup('YOUR_AIRMAP_API_KEY', '%s', personal_info, callback);";
    public static final String AIRMAP_CALLBACK_URL = "djinfj://verifyCallBack#1";
    private static final String TAG = "LoginVerifyDialog";
    private Button closeBtn;
    private WebView webView;

    /**
     * Injects the AirMap setup script and turns callback URLs into controller calls.
     */
    private final class CommonWebViewClient extends WebViewClient {
        private CommonWebViewClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // isAirmapPage checks only scheme and host, so any page on that host gets the script.
            if (LoginVerifyDialog.isAirmapPage(url)) {
                // A null account is formatted into the script as the text null.
                String account = GeoLoginController.getInstance().getAccountInfo().account;
                // escape for use inside a single-quoted JavaScript string
                if (account != null) {
                    // Backslashes are doubled first so that the escapes added for quotes are not
                    // doubled again; for example a'b becomes a\'b.
                    account = account.replace("\\", "\\\\").replace("'", "\\'");
                }
                String js = String.format(LoginVerifyDialog.AIRMAP_SET_UP_WITH_KEY, new Object[]{account, DJISDKManager.getInstance().getSDKVersion()});
                // evaluateJavascript exists only from API 19, so older versions run the script
                // through a javascript: URL.
                if (Build.VERSION.SDK_INT < 19) {
                    view.loadUrl("javascript:" + js);
                } else {
                    view.evaluateJavascript(js, null);
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            DJILog.d(LoginVerifyDialog.TAG, "url:" + url);
            // The exact callback URL counts only while the WebView's current page is also on the
            // AirMap host.
            if (url.equals(LoginVerifyDialog.AIRMAP_CALLBACK_URL) && LoginVerifyDialog.isAirmapPage(view.getUrl())) {
                DJILog.d(LoginVerifyDialog.TAG, "AIRMAP_CALLBACK_URL");
                // Nulls keep the token and account that were stored at login.
                GeoLoginController.getInstance().verifySuccess(null, null);
                LoginVerifyDialog.this.closeDialog();
            } else if (url.contains(LoginVerifyDialog.LOGIN_CALLBACK_URL)) {
                DJILog.d(LoginVerifyDialog.TAG, "LOGIN_CALLBACK_URL");
                // pos > 0 requires at least one character before the marker; the payload is
                // everything after the six-character "?info=", so ".../cb?info=ABC" yields "ABC".
                int pos = url.indexOf("?info=");
                if (pos > 0) {
                    DJILog.d(LoginVerifyDialog.TAG, "LOGIN_CALLBACK_URL 1");
                    // On a decrypt failure the empty string makes JSONObject throw, which is
                    // caught, and the URL then loads normally below.
                    String info = GeoLoginController.getInstance().decryptedString(url.substring(pos + 6));
                    try {
                        JSONObject jsonObject = new JSONObject(info);
                        String token = jsonObject.getString("token");
                        String account = jsonObject.getString("email");
                        // A missing token, email or is_verified field throws JSONException, which
                        // the catch below handles.
                        if (jsonObject.getBoolean("is_verified")) {
                            GeoLoginController.getInstance().verifySuccess(token, account);
                            LoginVerifyDialog.this.closeDialog();
                        } else {
                            // loginSuccess takes effect only from NOT_LOGGED_IN; returning true
                            // stops the callback URL from loading, since the verify page loads
                            // instead.
                            GeoLoginController.getInstance().loginSuccess(token, account);
                            LoginVerifyDialog.this.loadVerifyWebView();
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The base WebViewClient returns false, so the WebView loads the URL itself.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    public LoginVerifyDialog(Context context) {
        super(context);
    }

    /**
     * Compares scheme and host case-insensitively; a null URL or one without a scheme gives false.
     */
    private static boolean isAirmapPage(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        Uri prefix = Uri.parse(AIRMAP_URL_PREFIX);
        return prefix.getScheme().equalsIgnoreCase(uri.getScheme()) && prefix.getHost().equalsIgnoreCase(uri.getHost());
    }

    private void closeDialog() {
        // Dismissing fires the dismiss listener set in init, which destroys the WebView.
        dismiss();
    }

    /**
     * Called only once from onCreate; the dialog registers no status listener, so later status
     * changes do not reload the page, and VERIFIED or INITIALIZING leave it blank.
     */
    private void handleStatusChange(GeoLoginController.Status status) {
        switch (status) {
            case NOT_LOGGED_IN:
                loadLoginWebView();
                return;
            case UNVERIFIED:
                loadVerifyWebView();
                return;
            default:
                return;
        }
    }

    private void init() {
        // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
        requestWindowFeature(1);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_login, null);
        setContentView(rootView);
        this.webView = (WebView) rootView.findViewById(R.id.webview);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setAllowFileAccess(true);
        this.webView.getSettings().setAppCacheEnabled(true);
        // Mode 0 is Context.MODE_PRIVATE for the cache directory.
        this.webView.getSettings().setAppCachePath(getContext().getDir("cache", 0).getPath());
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.setWebChromeClient(new WebChromeClient());
        this.webView.setWebViewClient(new WebViewClient());
        // 130 is View.FOCUS_DOWN.
        this.webView.requestFocus(130);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // After this the WebView cannot be used, so each login needs a new dialog, which
                // startLoginVerify creates.
                LoginVerifyDialog.this.webView.destroy();
            }
        });
        // Replaces the plain client set above; only this client handles the callbacks.
        this.webView.setWebViewClient(new CommonWebViewClient());
    }

    private void loadLoginWebView() {
        // Same address as LOGIN_URL followed by LOGIN_CALLBACK_URL.
        this.webView.loadUrl("https://flight.vendor.example/mobile_sdk/index?callback_url=login.vendor.example");
    }

    private void loadVerifyWebView() {
        // Same address as AIRMAP_URL.
        this.webView.loadUrl("https://cdn.airmap.io/verification-sdk/1.0.3/examples/verify.html");
    }

    private void resizeDialog() {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int MAX_WIDTH = metrics.widthPixels;
        int MAX_HEIGHT = metrics.heightPixels;
        // 20dp margin converted to pixels
        int margin = (int) ((20.0f * getContext().getResources().getDisplayMetrics().density) + 0.5f);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window fills the screen less one margin on each side; a 1080-pixel width at density
        // 2.0 gives 1000.
        params.width = MAX_WIDTH - (margin * 2);
        params.height = MAX_HEIGHT - (margin * 2);
        // 17 is Gravity.CENTER; a dim amount of 0 leaves the content behind undarkened.
        params.gravity = 17;
        params.dimAmount = 0.0f;
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Any click routed here dismisses the dialog.
        closeDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must build the WebView before resizeDialog sets the window and handleStatusChange
        // loads a page into it.
        init();
        resizeDialog();
        handleStatusChange(GeoLoginController.getInstance().getStatus());
    }
}
