/*
 * A blank, short-lived activity that turns the system's USB accessory attached intent into the
 * SDK's own USB_ACCESSORY_ATTACHED broadcast and then closes.
 */
package dji.sdk.sdkmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class DJIAoaControllerActivity extends Activity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new View(this));
        Intent intent = getIntent();
        // A missing intent or any other action is ignored; only the system accessory action is
        // rebroadcast.
        if (!(intent == null || !"android.hardware.usb.action.USB_ACCESSORY_ATTACHED".equals(intent.getAction()))) {
            Intent newIntent = new Intent();
            newIntent.setAction(DJISDKManager.USB_ACCESSORY_ATTACHED);
            sendBroadcast(newIntent);
        }
        // Finishes in every case, so the activity never stays on screen.
        finish();
    }

    protected void onDestroy() {
        super.onDestroy();
    }
}
