/*
 * Fetches one notice's detail and emits exactly one Result into the callbackFlow producer that
 * calls it. First it reuses the NoticeApi cached in NetworkServiceHolder, or creates one and
 * caches it. Then it runs the detail request and maps the response to a failure, a null success,
 * or a Detail. It finishes by suspending in awaitClose until the collector stops.
 */
package app.notice

import app.network.api.NoticeApi
import com.velmevia.mobile.data.network.config.ApiSettingsV2
import com.velmevia.mobile.data.network.config.Result
import com.velmevia.mobile.data.network.config.response
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import services.NetworkServiceHolder
import java.util.regex.Pattern

internal class FetchDetailCoroutine(
    private val noticeId: Long
) {
    suspend operator fun invoke(scope: ProducerScope<Result<NoticeItem.Detail?>>) {
        // The lock is taken only on a cache miss, so later fetches reuse the stored service
        // without synchronizing.
        val retrofitService: NoticeApi = NetworkServiceHolder.service.let {
            if (it != null) {
                it
            } else {
                synchronized(NetworkServiceHolder::class.java) {
                    ApiSettingsV2.getInstance().getService(false).create(NoticeApi::class.java).also { created ->
                        NetworkServiceHolder.service = created
                    }
                }
            }
        }
        val call = retrofitService.getNoticeDetail(noticeId)
        val baseResponseV2 = call.response()
        val error = baseResponseV2.error
        if (error != null) {
            // A server-reported error takes priority, and the data field is not inspected in that
            // case.
            scope.trySend(Result.Failure(
                error.code,
                error.message
            ))
        } else {
            val noticeDetail = baseResponseV2.data
            if (noticeDetail != null) {
                // Matching is by the server's numeric code, not by ordinal. For example, type 200
                // maps to EVENT, and an unknown type such as 300 falls back to NOTICE.
                val noticeType =
                    NoticeType.values().find { it.code == noticeDetail.type } ?: NoticeType.NOTICE
                scope.trySend(Result.Success(
                    NoticeItem.Detail(
                        type = noticeType,
                        seq = noticeDetail.noticeSeq,
                        // Unescape \" sequences left in the comment text
                        comment = Pattern.compile("\\\\\"").matcher(noticeDetail.comment).replaceAll("\"")
                    )
                ))
            } else {
                // A response with neither an error nor data is still a success, and collectors
                // must handle the null detail.
                scope.trySend(Result.Success(null))
            }
        }
        val noop = { }
        // callbackFlow requires the block to end in awaitClose or it throws. There is nothing to
        // release here, so the close callback is empty.
        scope.awaitClose(noop)
    }
}
