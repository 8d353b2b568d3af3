/*
 * Checks and requests runtime permissions for a FragmentActivity, then runs a callback once all of
 * them are held. requestPermissions first stores the callback in the static pendingAction. If
 * every permission is already granted, the callback is posted through the handler at once.
 * Otherwise a system request with code 8001 is made, possibly after an explanation dialog.
 * BaseActivity's onRequestPermissionsResult later posts or keeps the stored action. Because
 * pendingAction is static, a newer request replaces any action still waiting from an earlier one.
 */
package app.base;

import android.content.pm.PackageManager;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import com.velmevia.mobile.R;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import feedback.DialogBuilder;

/** 접근 권한 체크 */
public final class PermissionRequester {

    public static Runnable pendingAction;
    /**
     * new Handler() binds to the looper of the creating thread, which is the main thread when it
     * is built in BaseActivity.onCreate.
     */
    public final Handler handler = new Handler();
    public final FragmentActivity activity;

    public PermissionRequester(FragmentActivity activity) {
        this.activity = activity;
    }

    // 위치 접근 권한
    public static final String[] locationPermissions = new String[]{
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION
    };

    // 오디오 녹음
    public static final String[] audioPermissions = new String[]{
            android.Manifest.permission.RECORD_AUDIO,
    };

    /** 접근 권한 체크 */
    public final void requestPermissions(String[] permissions, Runnable completed) {

        // Stored before any check, so the result handler in BaseActivity can find it after the
        // system dialog returns.
        pendingAction = completed;

        int numberOfPermissions = permissions.length;
        // An empty array skips the grant check and the rationale loop, which ends in a system
        // request for no permissions.
        if (numberOfPermissions >= 1) {

            boolean isGranted = true;
            for (int i = 0; i < permissions.length; i++) {
                isGranted = ContextCompat.checkSelfPermission(activity, permissions[i]) == PackageManager.PERMISSION_GRANTED;
                if (!isGranted) {
                    break;
                }
            }

            // For locationPermissions with coarse granted and fine denied, the loop stops at fine
            // with isGranted false, so both permissions are requested.
            if (isGranted) {
                if (pendingAction != null) {
                    handler.post(pendingAction);
                    pendingAction = null;
                }
                return;
            }
        }

        for (int i = 0; i < numberOfPermissions; i++) {
            // The explanation dialog appears only when Android reports that a rationale is due for
            // at least one of the permissions.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {

                int descriptionRes = R.string.permission_check_default_message;

                // CAMERA anywhere in the list picks the camera message; otherwise the default
                // message stays.
                for (int i1 = 0, permissionsLength = permissions.length; i1 < permissionsLength; i1++) {
                    String permission = permissions[i1];
                    if (permission.equalsIgnoreCase(android.Manifest.permission.CAMERA)) {
                        descriptionRes = R.string.permission_check_camera_message;
                        break;
                    }
                }

                var dialog = new DialogBuilder(activity);
                var d = dialog.params;
                d.title = "접근 권한을 허용해 주세요";
                dialog.setMessageRes(descriptionRes);
                dialog.setNeutralButtonText("허용하기");
                d.showNegative = true;
                // Confirming the explanation goes on to the system request.
                d.listener = (result, positive) -> {
                    if (positive) {
                        ActivityCompat.requestPermissions(activity, permissions, 8001);
                    }
                };

                dialog.show();
                // Returning here means the system request is made only from the dialog's listener.
                return;
            }
        }

        ActivityCompat.requestPermissions(activity, permissions, 8001);
    }
}
