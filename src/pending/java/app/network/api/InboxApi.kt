package app.network.api

import client.ApiCall
import com.velmevia.mobile.data.network.model.user.inbox.InboxList
import com.velmevia.mobile.data.network.model.user.inbox.InboxUnread
import com.velmevia.mobile.data.network.protocol.BaseResponseV2
import http.Get
import http.Query

interface InboxApi {

    /**
     * nextKey is nullable; with null no next key is passed to the server.
     */
    @Get("/user/inbox")
    fun getInbox(
        @Query("category") category: Int,
        @Query("limit") limit: Int,
        @Query("nextKey") nextKey: String?,
    ): ApiCall<BaseResponseV2<InboxList>>

    /**
     * Returns the unread inbox count with no filter parameters.
     */
    @Get("/user/inbox/unread")
    fun getUnreadCount(): ApiCall<BaseResponseV2<InboxUnread>>
}
