package app.network.api

import client.ApiCall
import com.velmevia.mobile.data.network.model.user.notice.NoticeDetail
import com.velmevia.mobile.data.network.model.user.notice.NoticeList
import com.velmevia.mobile.data.network.protocol.BaseResponseV2
import http.Get
import http.Path
import http.Query

interface NoticeApi {

    /**
     * Paging here uses offset and limit, unlike the key-based inbox paging.
     */
    @Get("/user/notice")
    fun getNotices(
        @Query("type") type: Int,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int // 가져오는 양
    ): ApiCall<BaseResponseV2<NoticeList>>

    /**
     * noticeSeq is substituted into the path rather than sent as a query value.
     */
    @Get("/user/notice/{noticeSeq}")
    fun getNoticeDetail(
        @Path("noticeSeq") noticeSeq: Long,
    ): ApiCall<BaseResponseV2<NoticeDetail>>
}
