package inbox

import com.velmevia.mobile.data.network.config.Result
import com.velmevia.mobile.profile.inbox.fetchInboxList
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * One inbox page of a category after nextKey, as a flow (see fetchInboxList).
 */
fun InboxListHolder.getInboxList(category: Int, limit: Int, nextKey: String, lastReadAt: Date?): Flow<Result<InboxListValue?>> =
    callbackFlow { fetchInboxList(category, limit, nextKey, this@getInboxList, lastReadAt) }
