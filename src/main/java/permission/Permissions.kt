/*
 * Checks that a context holds every permission in a list, and names the location permission set.
 */
package permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.common.LocationPermissions

val LOCATION_PERMISSIONS: Array<String> = LocationPermissions.permissions

fun Context.hasPermissions(permissions: Array<String>): Boolean {
    for (permission in permissions) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            // One denied permission ends the loop with false, and an empty array gives true.
            return false
        }
    }
    return true
}
