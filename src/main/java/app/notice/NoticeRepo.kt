/*
 * Exposes the notice list and detail fetches as cold flows, so each collection runs a fresh
 * request.
 */
package app.notice

import app.common.AppPreferences
import com.velmevia.mobile.data.network.config.Result
import com.velmevia.mobile.data.network.model.user.notice.NoticeList
import com.velmevia.mobile.data.network.protocol.BaseResponseV2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import retrofit2.Call

class NoticeRepo(
    val store: AppPreferences
) {
    /**
     * This class never assigns this field itself. It starts null, and the repo instance is handed
     * to FetchListCoroutine.
     */
    var call: Call<BaseResponseV2<NoticeList>>? = null

    /**
     * FetchListCoroutine takes offset, limit, typeCode, which is a different order from this
     * method's parameters. Keep the arguments aligned when editing.
     */
    fun getNoticeList(typeCode: Int, offset: Int, limit: Int): Flow<Result<NoticeItem.SummaryList?>> =
        callbackFlow { FetchListCoroutine(offset, limit, typeCode, this@NoticeRepo)(this) }

    fun getNoticeDetail(noticeSeq: Long): Flow<Result<NoticeItem.Detail?>> =
        callbackFlow { FetchDetailCoroutine(noticeSeq)(this) }
}
