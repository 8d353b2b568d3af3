/*
 * Holds one inbox entry; markRead returns a copy with badge cleared and leaves this instance
 * unchanged.
 */
package inbox

import java.util.Date

data class InboxItem(
    val id: String,
    val title: String,
    val content: String,
    val deepLinkUrl: String?,
    val date: String,
    val badge: Boolean,
    val createAt: Date
) {
    fun markRead(): InboxItem {
        return this.copy(badge = false)
    }
}
