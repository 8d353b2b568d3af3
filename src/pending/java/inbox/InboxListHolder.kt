package inbox

import bo.b_2
import com.velmevia.mobile.data.network.model.user.inbox.InboxList
import com.velmevia.mobile.data.network.protocol.BaseResponseV2

/**
 * Mutable holder for one response; null until a response is stored.
 */
internal class InboxListHolder(
    var response: b_2<BaseResponseV2<InboxList>>? = null
)
