/*
 * The setters only store configuration; build() validates the URL on the calling thread and hands
 * the network request and JSON parsing to one daemon thread per call. Every result goes back
 * through a handler on the main looper, where the installed version is looked up, the comparison
 * made and any dialog built, so the Activity and the Callback are only touched there. The settings
 * other than the URL are read when the answer arrives, not when build() runs.
 */
package com.github.melrira.appverupdater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.github.melrira.appverupdater.enums.UpdateErrors;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Comparator;

import timber.log.Timber;

/**
 * Checks whether a newer version of the app is published. build() fetches the update JSON from the
 * URL given, on a background thread:
 * <pre>{"version": "1.0.3", "url": "https://.../app.apk", "notes": "What changed"}</pre>
 * ("url" and "notes" are optional), compares "version" with the installed versionName through the
 * comparator, and shows a dialog when it is newer. Every outcome reaches the Callback once, on the
 * main thread: onFailure (with the cause), onComplete (no update, nothing shown), onDialogNotShown
 * (an answer to show but the activity is gone) or onDialogDismiss (the dialog was closed).
 */
public class AppVerUpdater {

    private static final String TAG = Constans.TAG;
    /**
     * Applied to connecting and to each blocking read separately, not as a bound on the whole
     * exchange.
     */
    private static final int TIMEOUT_MS = 10000;
    /**
     * 64 KiB; readBody fails once the buffered body passes it, and fetch reports that as
     * NETWORK_NOT_AVAILABLE.
     */
    private static final int MAX_JSON_BYTES = 64 * 1024;

    private static final String KEY_VERSION = "version";
    private static final String KEY_URL = "url";
    private static final String KEY_NOTES = "notes";

    private final Activity mActivity;
    /**
     * Bound to the main looper whichever thread constructs the object, so posts from the fetch
     * thread land on the UI thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mUpdateJSONUrl;
    private boolean mShowNotUpdated = false;
    private boolean mViewNotes = false;
    private Comparator<String> mComparator;
    private Callback mCallback;

    public AppVerUpdater(Activity activity) {
        mActivity = activity;
    }

    public AppVerUpdater setUpdateJSONUrl(String url) {
        mUpdateJSONUrl = url;
        return this;
    }

    /**
     * When true, a dialog also says that the installed version is the latest.
     */
    public AppVerUpdater setShowNotUpdated(boolean showNotUpdated) {
        mShowNotUpdated = showNotUpdated;
        return this;
    }

    /**
     * When true, the update dialog shows the release notes of the JSON.
     */
    public AppVerUpdater setViewNotes(boolean viewNotes) {
        mViewNotes = viewNotes;
        return this;
    }

    /**
     * compare(installed, published) below 0 means an update is available. Without one, versions
     * compare as plain strings.
     */
    public AppVerUpdater setComparator(Comparator<String> comparator) {
        mComparator = comparator;
        return this;
    }

    public AppVerUpdater setCallback(Callback callback) {
        mCallback = callback;
        return this;
    }

    /**
     * Starts the check and returns at once.
     */
    public AppVerUpdater build() {
        final URL url;
        try {
            url = new URL(mUpdateJSONUrl);
            // Only http and https get through, e.g. a file: or ftp: URL is reported as
            // JSON_URL_MALFORMED.
            if (!url.getProtocol().equals("http") && !url.getProtocol().equals("https")) {
                throw new MalformedURLException("Not http(s): " + mUpdateJSONUrl);
            }
        } catch (MalformedURLException e) {
            Timber.tag(TAG).w("Update JSON URL not valid: %s", mUpdateJSONUrl);
            // Posted rather than called, so even this early failure reaches onFailure after
            // build() has returned.
            deliverFailure(UpdateErrors.JSON_URL_MALFORMED);
            return this;
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(url);
            }
        }, "AppVerUpdater");
        // A daemon thread does not hold the process open while a slow request is pending.
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    // Runs on the background thread
    private void fetch(URL url) {
        String body;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            // This call sends the request; any status but 200, e.g. 404 or 500, is reported as
            // JSON_FILE_NOT_FOUND.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                Timber.tag(TAG).w("Update JSON answered HTTP %d", status);
                deliverFailure(UpdateErrors.JSON_FILE_NOT_FOUND);
                return;
            }
            body = readBody(connection.getInputStream());
        } catch (IOException | RuntimeException e) {
            Timber.tag(TAG).w("Update JSON not reachable: %s", e.toString());
            deliverFailure(UpdateErrors.NETWORK_NOT_AVAILABLE);
            return;
        } finally {
            // Reached on every path, the early returns included, so the connection is released
            // each time.
            if (connection != null) {
                connection.disconnect();
            }
        }

        final String latestVersion;
        final String apkUrl;
        final String notes;
        try {
            JSONObject json = new JSONObject(body);
            // A missing version throws and becomes JSON_PARSE_ERROR; a missing url or notes
            // becomes an empty string, which later hides the Update button or the notes.
            latestVersion = json.getString(KEY_VERSION);
            apkUrl = json.optString(KEY_URL, "");
            notes = json.optString(KEY_NOTES, "");
        } catch (JSONException e) {
            Timber.tag(TAG).w("Update JSON not readable: %s", e.getMessage());
            deliverFailure(UpdateErrors.JSON_PARSE_ERROR);
            return;
        }

        // Dialogs and the callback need the main thread, so the parsed values cross over here.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onLatestVersionKnown(latestVersion, apkUrl, notes);
            }
        });
    }

    private static String readBody(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                if (out.size() > MAX_JSON_BYTES) {
                    throw new IOException("Update JSON too large");
                }
            }
            return out.toString("UTF-8");
        } finally {
            // Closes the stream on success and on the size-cap exception alike.
            in.close();
        }
    }

    // Main thread
    private void onLatestVersionKnown(String latestVersion, final String apkUrl, String notes) {
        String installedVersion = getInstalledVersion();
        // With the default comparison, installed "1.0.2" and published "1.0.3" give a negative
        // result, so an update is offered.
        boolean updateAvailable = compare(installedVersion, latestVersion) < 0;
        Timber.tag(TAG).i("Installed %s, published %s", installedVersion, latestVersion);

        // Checked before the activity, so a silent no-update result reports onComplete even when
        // the activity has gone.
        if (!updateAvailable && !mShowNotUpdated) {
            if (mCallback != null) {
                mCallback.onComplete();
            }
            return;
        }
        // A finishing activity cannot host a dialog; the result is dropped and onDialogNotShown
        // reported instead.
        if (mActivity == null || mActivity.isFinishing()) {
            if (mCallback != null) {
                mCallback.onDialogNotShown();
            }
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        if (updateAvailable) {
            StringBuilder message = new StringBuilder();
            message.append("Version ").append(latestVersion).append(" is available (installed: ")
                    .append(installedVersion == null ? "unknown" : installedVersion).append(").");
            if (mViewNotes && notes.length() > 0) {
                message.append("\n\n").append(notes);
            }
            builder.setTitle("Update available").setMessage(message.toString());
            // Without a download URL the dialog only offers Later.
            if (apkUrl.length() > 0) {
                builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openDownload(apkUrl);
                    }
                });
            }
            builder.setNegativeButton("Later", null);
        } else {
            builder.setTitle("No update").setMessage("The installed version " + installedVersion + " is the latest.");
            builder.setPositiveButton(android.R.string.ok, null);
        }
        AlertDialog dialog = builder.create();
        // Fires for every way the dialog closes, buttons and back key alike, so onDialogDismiss
        // follows the Update button too.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mCallback != null) {
                    mCallback.onDialogDismiss();
                }
            }
        });
        dialog.show();
    }

    private int compare(String installed, String latest) {
        if (mComparator != null) {
            return mComparator.compare(installed, latest);
        }
        // A null installed version compares as the empty string, which sorts before any non-empty
        // published version and so offers an update.
        return (installed == null ? "" : installed).compareTo(latest);
    }

    private String getInstalledVersion() {
        if (mActivity == null) {
            return null;
        }
        try {
            // Null on a lookup failure or without an activity; the update text then shows
            // "unknown".
            return mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private void openDownload(String apkUrl) {
        try {
            // ACTION_VIEW lets the system pick an app for the URL; with none installed, the
            // ActivityNotFoundException, a RuntimeException, is caught and only logged.
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)));
        } catch (RuntimeException e) {
            Timber.tag(TAG).w("No app to open %s", apkUrl);
        }
    }

    private void deliverFailure(final UpdateErrors error) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // mCallback is read when the post runs, so a callback set after build() still
                // receives a failure that arrives later.
                if (mCallback != null) {
                    mCallback.onFailure(error);
                }
            }
        });
    }
}
