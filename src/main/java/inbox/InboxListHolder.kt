/*
 * Holds an optional, replaceable reference to a Retrofit call for the inbox list.
 */
package inbox

import retrofit2.Call
import com.velmevia.mobile.data.network.model.user.inbox.InboxList
import com.velmevia.mobile.data.network.protocol.BaseResponseV2

class InboxListHolder(
    var response: Call<BaseResponseV2<InboxList>>? = null
)
