/*
 * Shows the HTML user manual bundled in the app assets inside a WebView, with a close button that
 * ends the screen. Back from any page other than the index reloads the index, and back on the
 * index, or before any page has loaded, closes the screen.
 */
package com.fenvara.GroundStation;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

public class UserManualActivity extends AppCompatActivity {

    private WebView mWebView;
    private ImageButton mCloseButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_manual);

        mCloseButton = (ImageButton) findViewById(R.id.btn_close);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mWebView = (WebView) findViewById(R.id.webView);

        // Without this the WebView does not run scripts in the manual pages.
        mWebView.getSettings().setJavaScriptEnabled(true);

        // The debugging switch only exists from API 19, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.setWebContentsDebuggingEnabled(true);
        }


        mWebView.loadUrl("file:///android_asset/UserManualFiles/index.html");


    }

    @Override
    public void onBackPressed()
    {
        // Must match the URL loaded in onCreate exactly, or back on the index reloads it instead
        // of closing.
        String requestedUrl = "file:///android_asset/UserManualFiles/index.html";
        // getUrl can be null before the first page loads; that case closes the screen like the index.
        String webviewUrl = mWebView.getUrl();
        if (webviewUrl == null || webviewUrl.equals(requestedUrl))
        {
            finish();
        }
        else
        {
            // Jumps straight to the index instead of stepping through WebView history, so one
            // press returns to the index from any depth.
            mWebView.loadUrl("file:///android_asset/UserManualFiles/index.html");

        }
    }
}
