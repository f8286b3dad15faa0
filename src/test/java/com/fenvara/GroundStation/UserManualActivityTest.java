/*
 * Drives the main screen's manual button under Robolectric and checks that the started intent
 * names UserManualActivity. It then builds that activity from the same intent to check the
 * WebView's first page, back navigation and the close button.
 */
package com.fenvara.GroundStation;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user manual as the main screen's manual button opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserManualActivityTest {

    /**
     * Asset URL that the manual's WebView is expected to load first and to return to on back.
     */
    private static final String INDEX = "file:///android_asset/UserManualFiles/index.html";

    @Test
    public void manualShowsTheIndexBackReturnsToItThenLeavesAndCloseFinishes() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.manual_button).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(UserManualActivity.class.getName(), started.getComponent().getClassName());

        UserManualActivity manual = Robolectric.buildActivity(UserManualActivity.class, started).setup().get();
        WebView web = (WebView) manual.findViewById(R.id.webView);
        assertEquals(INDEX, shadowOf(web).getLastLoadedUrl());
        // Opening the asset throws if the index page is missing from the app's assets, so this
        // also checks that the file ships; the stream is only closed.
        InputStream page = manual.getAssets().open("UserManualFiles/index.html");
        page.close();

        // A link followed to another page, then back: the index again, and the screen stays.
        web.loadUrl("file:///android_asset/UserManualFiles/settings.html");
        manual.onBackPressed();
        assertEquals(INDEX, web.getUrl());
        assertFalse(manual.isFinishing());
        // Back from the index leaves the manual.
        manual.onBackPressed();
        assertTrue(manual.isFinishing());

        // A fresh instance from the same intent, since the first is already finishing, so that the
        // close button alone is shown to finish it.
        UserManualActivity again = Robolectric.buildActivity(UserManualActivity.class, started).setup().get();
        again.findViewById(R.id.btn_close).performClick();
        assertTrue(again.isFinishing());
    }
}
