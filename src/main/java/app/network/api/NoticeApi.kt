/*
 * Retrofit endpoints that list notices by type with offset paging and fetch the detail of one
 * notice.
 */
package app.network.api

import retrofit2.Call
import com.velmevia.mobile.data.network.model.user.notice.NoticeDetail
import com.velmevia.mobile.data.network.model.user.notice.NoticeList
import com.velmevia.mobile.data.network.protocol.BaseResponseV2
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface NoticeApi {

    @GET("/user/notice")
    fun getNotices(
        @Query("type") type: Int,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int // 가져오는 양
    ): Call<BaseResponseV2<NoticeList>>

    /**
     * noticeSeq is substituted into the path, so 42 requests /user/notice/42.
     */
    @GET("/user/notice/{noticeSeq}")
    fun getNoticeDetail(
        @Path("noticeSeq") noticeSeq: Long,
    ): Call<BaseResponseV2<NoticeDetail>>
}
