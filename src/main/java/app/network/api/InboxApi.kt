/*
 * Retrofit endpoints for paging through inbox items by category and for reading the unread count;
 * calls are returned unstarted.
 */
package app.network.api

import retrofit2.Call
import com.velmevia.mobile.data.network.model.user.inbox.InboxList
import com.velmevia.mobile.data.network.model.user.inbox.InboxUnread
import com.velmevia.mobile.data.network.protocol.BaseResponseV2
import retrofit2.http.GET
import retrofit2.http.Query

interface InboxApi {

    /**
     * Cursor paging: pass a null nextKey for the first page, and Retrofit then leaves that query
     * parameter out of the URL.
     */
    @GET("/user/inbox")
    fun getInbox(
        @Query("category") category: Int,
        @Query("limit") limit: Int,
        @Query("nextKey") nextKey: String?,
    ): Call<BaseResponseV2<InboxList>>

    @GET("/user/inbox/unread")
    fun getUnreadCount(): Call<BaseResponseV2<InboxUnread>>
}
