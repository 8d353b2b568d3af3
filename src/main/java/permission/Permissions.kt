package permission

import android.content.Context
import app.common.LocationPermissions
import app.support.i0_2

val LOCATION_PERMISSIONS: Array<String> = LocationPermissions.permissions

fun Context.hasPermissions(permissions: Array<String>): Boolean = i0_2.g0(this, permissions)
