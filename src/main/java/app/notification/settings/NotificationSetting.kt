/*
 * Pairs a notification type code with its on/off state; both continuation classes emit these, and
 * the update builds its request keys from type.
 */
package app.notification.settings

import app.support.HashUtils

data class NotificationSetting(
    val type: Int,
    val checked: Boolean
) {
    /**
     * Type codes 1 to 7; the constructor accepts any Int, so other values are not rejected.
     */
    companion object {
        const val Notice = 1
        const val Parking = 2
        const val Parkinglot = 3
        const val MarkettingApp = 4
        const val MarkettingEmail = 5
        const val MarkettingSms = 6
        const val AutoBilling = 7
    }
    
    /**
     * Shows the type through HashUtils.pushTypeNameOrNull instead of the raw number.
     */
    override fun toString(): String {
        return "Notification(type=${HashUtils.pushTypeNameOrNull(this.type)}, checked=$checked)"
    }
}
