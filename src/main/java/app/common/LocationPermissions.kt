package app.common

import app.base.PermissionRequester

/** The location permissions that a map's current-position button asks for. */
object LocationPermissions {
    @JvmField
    val permissions: Array<String> = PermissionRequester.locationPermissions
}
