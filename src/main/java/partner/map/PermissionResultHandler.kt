/*
 * Turns the permission dialog's answer into an action. Every answer first calls setShowAll(false).
 * A confirmation then either runs the permission request or opens the app's system settings page.
 */
package partner.map

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.ManagedActivityResultLauncher
import permission.LOCATION_PERMISSIONS
import permission.hasPermissions

inline fun PermissionResultHandler(
    viewModel: PartnerMapViewModel,
    context: Context,
    permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>
) = { confirmed: Boolean ->
    viewModel.setShowAll(false)

    with(context) {
        if (confirmed) {
            // When LOCATION_PERMISSIONS already pass hasPermissions, the launcher requests them.
            // Otherwise the app details screen opens through a package: URI built from the
            // application's package name.
            if (context.hasPermissions(LOCATION_PERMISSIONS)) {
                permissionLauncher.launch(LOCATION_PERMISSIONS)
            } else {
                startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:${applicationContext.packageName}")
                    )
                )
            }
        }
    }

    Unit
}
