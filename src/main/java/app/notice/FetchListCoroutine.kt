package app.notice

import app.network.api.NoticeApi
import app.util2.DateFormatUtil
import com.velmevia.mobile.data.network.config.ApiSettingsV2
import com.velmevia.mobile.data.network.config.Result
import com.velmevia.mobile.data.network.config.response
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import services.NetworkServiceHolder
import java.util.Calendar
import java.util.Locale

/**
 * Loads one page of notices of one type and flags each item as new.
 */
internal class FetchListCoroutine(
    private val startPage: Int,
    private val pageSize: Int,
    private val typeCode: Int,
    private val repo: NoticeRepo
) {
    suspend operator fun invoke(scope: ProducerScope<Result<NoticeItem.SummaryList?>>) {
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
        val call = retrofitService.getNotices(typeCode, startPage, pageSize)
        // A request for the same URL still pending means there is nothing to do
        if (call.request().url != repo.call?.request()?.url) {
            // Recorded so that a repeat request for the same URL is skipped while this call is
            // pending.
            repo.call = call
        } else {
            val noop = { }
            // A skipped request sends nothing; the flow just stays open until closed.
            scope.awaitClose(noop)
            return
        }

        val baseResponseV2 = call.response()
        val error = baseResponseV2.error
        if (error != null) {
            scope.trySend(Result.Failure(
                error.code,
                error.message
            ))
        } else {
            val noticeList = baseResponseV2.data
            if (noticeList != null) {
                // Cutoff is the start of the day seven days back: run on the 10th, it is the 3rd
                // at 00:00:00.
                val weekAgo = Calendar.getInstance(Locale.KOREA).apply {
                    add(Calendar.DATE, -7)
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                }.time
                // With no stored value the default is Int.MIN_VALUE, so every item counts as
                // unread.
                val lastReadSeq = repo.store.prefs.getInt("noticeReadSeq", Int.MIN_VALUE)

                scope.trySend(Result.Success(
                    NoticeItem.SummaryList(
                        offset = noticeList.offset,
                        total = noticeList.total,
                        items = noticeList.results.map { item ->
                            val itemDate = Calendar.getInstance().apply {
                                time = item.startTime
                                set(Calendar.HOUR_OF_DAY, 0)
                                set(Calendar.MINUTE, 0)
                                set(Calendar.SECOND, 0)
                            }.time
                            NoticeItem.SummaryList.Item(
                                seq = item.noticeSeq,
                                title = item.title,
                                date = DateFormatUtil.formatDate(item.startTime, 5),
                                isNew = item.noticeSeq > lastReadSeq && (itemDate.after(weekAgo) || itemDate == weekAgo)
                            )
                        }
                    )
                ))
            } else {
                scope.trySend(Result.Success(null))
            }
        }

        // Cleared once the response is handled, so the same page can be requested again.
        repo.call = null
        val noop = { }
        scope.awaitClose(noop)
    }
}
