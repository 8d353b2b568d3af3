package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import app.base.PermissionRequester;

/**
 * The location permission request of one screen under its own request code. granted is read at
 * construction and set again by onGranted when the request's result comes back granted.
 */
public final class PermissionHelper {
    public final Activity activity;
    public final int requestCode;
    public final String[] request = PermissionRequester.locationPermissions;
    /** Set once the request has been started, so it is not started twice. */
    public boolean started;
    public boolean granted;

    public PermissionHelper(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
        boolean all = true;
        for (String permission : request) {
            all &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        this.granted = all;
    }

    public Context getContext() {
        return activity;
    }

    public void onGranted() {
        granted = true;
    }

    /** Asks the user for the permissions of a helper. */
    public static final class Launcher {
        public static void launch(PermissionHelper helper) {
            androidx.core.app.ActivityCompat.requestPermissions(helper.activity, helper.request, helper.requestCode);
        }
    }
}
