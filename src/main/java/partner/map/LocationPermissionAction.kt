/*
 * Toggles location tracking. It stops tracking when tracking is on, starts it when the location
 * permissions are already granted, and otherwise asks for them through the launcher.
 */
package partner.map

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.State
import app.common.LocationPermissions
import permission.hasPermissions

internal class LocationPermissionAction(
    private val state: State<PartnerMapViewModel.UiState>,
    private val viewModel: PartnerMapViewModel,
    private val context: Context,
    private val requestCode: Int,
    private val permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>
) : () -> Unit {
    override fun invoke() {
        // The tracking check comes first, so a tap while tracking always stops it without checking
        // permissions.
        when {
            state.value.isTracking -> viewModel.stopLocationTracking()
            context.hasPermissions(LocationPermissions.permissions) ->
                viewModel.startLocationTracking(requestCode)
            else -> permissionLauncher.launch(LocationPermissions.permissions)
        }
    }
}
