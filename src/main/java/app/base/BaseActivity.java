/*
 * Base activity that gives each screen a PermissionRequester and a LocationHelper when it is
 * created. It also answers the permission request that PermissionRequester makes with code 8001.
 * When every requested permission is granted, the action PermissionRequester stored statically is
 * posted to its handler and then cleared. When any permission is denied, or the result array is
 * empty, a dialog explains that the permissions are needed and offers this app's system settings
 * page.
 */
package app.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.velmevia.mobile.R;

import app.common.LocationHelper;

import app.dialog.DialogParams;

import feedback.DialogBuilder;

/** 공통 처리 */
public abstract class BaseActivity extends popup.BaseActivity {

    public LocationHelper helper;
    public PermissionRequester permissionHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both helpers are created after super.onCreate, and PermissionRequester keeps this
        // activity for its later dialogs and system requests.
        permissionHelper = new PermissionRequester(this);
        helper = new LocationHelper(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequester permissionHelper = this.permissionHelper;
        // Only code 8001 is handled here; any other request code reaches just the superclass.
        if (requestCode == 8001) {
            // An empty grantResults, which Android delivers when a request is interrupted, skips
            // the grant check and falls through to the denial dialog.
            if (grantResults.length >= 1) {
                boolean isGranted = true;
                for (int i = 0, grantResultsLength = grantResults.length; i < grantResultsLength; i++) {
                    int gr = grantResults[i];
                    if (gr != PackageManager.PERMISSION_GRANTED) {
                        isGranted = false;
                        break;
                    }
                }

                if (isGranted) {
                    Runnable pendingAction = PermissionRequester.pendingAction;
                    if (pendingAction != null) {
                        permissionHelper.handler.post(pendingAction);
                        // Cleared so that a later grant cannot run the same action again.
                        PermissionRequester.pendingAction = null;
                    }
                    return;
                }
            }

            // 거부된 권한이 있으면 설정 안내
            var dialog = new DialogBuilder(permissionHelper.activity);
            dialog.setMessageRes(R.string.permission_result_reject_necessary);
            DialogParams d = dialog.params;
            d.showNegative = true;
            dialog.setNeutralButtonRes(R.string.common_settings_text);
            // When the dialog reports confirmation, the app-details settings page for this package
            // opens so the user can grant the permission there.
            d.listener = (result, confirmed) -> {
                if (confirmed) {
                    permissionHelper.activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                            Uri.parse("package:com.velmevia.mobile")));
                }
            };
            dialog.show();
        }
    }
}
