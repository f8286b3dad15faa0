package com.fenvara.GroundStation.usecases;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * This use class allows Fly to be fully restarted (by killing the process).
 */
public class FullRestartUseCase {

    private FullRestartUseCase() {

    }

    /**
     * Call this method in order to trigger a full restart to the supplied activity.
     *
     * @param activity the activity that needs to start again.
     */
    public static void fullRestartToActivity(Activity activity) {
        Intent intent = activity.getBaseContext().getPackageManager().
                getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
        // A fixed request code means a later restart replaces this pending intent, since
        // FLAG_CANCEL_CURRENT cancels the earlier one first.
        int pendingIntentId = 123456;
        PendingIntent pendingIntent = PendingIntent.
                getActivity(activity, pendingIntentId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The alarm fires 100 ms later, after System.exit has killed the process, so the launch
        // intent restarts the app fresh.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
        System.exit(0);
    }
}
