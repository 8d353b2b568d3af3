/*
 * Holds one inbox category's list state; a null or empty nextKey means no further page is fetched.
 */
package inbox

import com.velmevia.mobile.profile.inbox.InboxCategory
import java.util.Date

data class InboxListValue(
    val type: InboxCategory,
    val nextKey: String? = "",
    val lastReadAt: Date? = Date(0),
    val anyBadges: Boolean = false,
    val items: List<InboxItem> = emptyList()
)
