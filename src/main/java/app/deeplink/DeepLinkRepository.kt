/*
 * Turns a deep-link URL string into an Intent, optionally paired with a target Activity class, and
 * then starts it. `launch` calls `createIntent`, which picks a branch by the URL's last path
 * segment and copies query parameters into extras. It wraps the outcome in a `Result`; `launch`
 * then makes the intent explicit when a class is given and starts it, logging any failure.
 * `isSupportedDeepLink` is a separate check on a fixed subset of segments. No state is shared
 * between calls, because every call builds a fresh Intent.
 */
package app.deeplink

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import app.analytics.ArgCount
import app.analytics.InboundSource
import logging.AppLog
import app.ticket2.MyTicketDetailPayload
import com.velmevia.mobile.coupon.CouponListActivity
import com.velmevia.mobile.data.network.config.Result
import com.velmevia.mobile.main.MainActivity
import com.velmevia.mobile.parkinglot.MyParkinglotListActivity
import com.velmevia.mobile.profile.inbox.InboxActivity
import com.velmevia.mobile.profile.notice.NoticeTabActivity
import com.velmevia.mobile.profile.setting.notification.NotificationSettingActivity
import com.velmevia.mobile.purchase.point.ChargePointActivity
import com.velmevia.mobile.purchased.view.detail.MyTicketDetailActivity
import com.velmevia.mobile.purchased.view.list.TicketActiveListActivity
import com.velmevia.mobile.purchased.view.refund.RefundDetailActivity
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Holds no fields, so an instance is needed only to call `launch`; the parsing helpers sit in the
 * companion object.
 */
class DeepLinkRepository {

    companion object {

        private const val DEEP_LINK_COUPON: String = "coupon"  // 쿠폰 등록/목록
        private const val DEEP_LINK_OPEN_APP: String = "openapp" // 앱으로 이동
        private const val DEEP_LINK_MAIN: String = "main" // 홈 지도 화면
        private const val DEEP_LINK_MAPS: String = "maps" // 주차 요약 정보
        private const val DEEP_LINK_PARKINGLOT: String = "parkinglot" // 주차장 상세 정보
        private const val DEEP_LINK_INBOX: String = "inbox" // 수신함 목록
        private const val DEEP_LINK_AUTOPAY: String = "autopay"  // 현장결제 등록 화면
        private const val DEEP_LINK_REFUND: String = "refund"  // 주차권 환불
        private const val DEEP_LINK_SHARE: String = "share"  // 내 주차장 목록 화면
        private const val DEEP_LINK_SHARED_PARKINGLOT_LIST: String = "sharedparkinglotlist"  // 내 주차장 목록 화면
        private const val DEEP_LINK_TICKET_LIST: String = "ticket-list" // 내 주차권 목록
        private const val DEEP_LINK_NOTICE: String = "notice" // 공지사항
        private const val DEEP_LINK_NOTIFICATION: String = "notification" // 알림설정(PUSH) 화면
        private const val DEEP_LINK_VOUCHER: String = "voucher" // 포인트 충전
        private const val DEEP_LINK_WEBSITE: String = "website" // 외부 웹사이트 연결

        /**
         * Returns true for just the eight segments listed in the `when`; segments such as main,
         * maps, notice, openapp or website give false here even though `createIntent` has branches
         * for them. For example, ".../inbox?category=2" gives true and ".../notice" gives false.
         */
        fun isSupportedDeepLink(deepLinkUrl: String): Boolean {
            val uri: android.net.Uri = Uri.parse(deepLinkUrl)
            // A URL without path segments yields null here, and the function answers false.
            val lastPathSegment: String = uri.getLastPathSegment() ?: return false
            when (lastPathSegment) {
                DEEP_LINK_COUPON,
                DEEP_LINK_REFUND,
                DEEP_LINK_AUTOPAY,
                DEEP_LINK_INBOX,
                DEEP_LINK_SHARE,
                DEEP_LINK_TICKET_LIST,
                DEEP_LINK_NOTIFICATION,
                DEEP_LINK_VOUCHER -> {
                    return true
                }
            }
            return false
        }


        /**
         * Although it suspends through `suspendCancellableCoroutine`, the body runs straight
         * through and resumes exactly once at the end. Every outcome, unknown links included,
         * comes back as a `Result` value rather than as a thrown exception, and all failures use
         * the code 99999.
         */
        suspend fun createIntent(deepLinkUrl: String, currentDate: Date): Result<Payload> =
            suspendCancellableCoroutine { continuation ->
                continuation.invokeOnCancellation {
                    // Cancellation is only logged; nothing built so far is undone, since nothing
                    // has been started yet.
                    AppLog.debug("DeepLinkRepository.createIntent() --> invokeOnCancellation >> t: $it")
                }
                val uri: Uri = Uri.parse(deepLinkUrl)
                // 경로가 없는 링크도 알 수 없는 링크로 처리
                val lastPathSegment: String? = uri.getLastPathSegment()
                // One Intent is shared by the branches that target an Activity of this app; the
                // openapp and website branches build their own ACTION_VIEW intent instead.
                val intent = Intent()
                val result: Result<Payload> = when (lastPathSegment) {
                    DEEP_LINK_NOTICE -> {
                        // A missing or non-numeric noticeSeq becomes -1 and is left out of the
                        // extras; "noticeSeq=0" passes the check because 0 > -1 and is stored.
                        val noticeSeq = uri.getQueryParameter("noticeSeq")
                            ?.toLongOrNull() ?: -1L
                        if (noticeSeq > -1L) {
                            intent.putExtra("noticeSeq", noticeSeq)
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        Result.Success(Payload(intent = intent, clazz = NoticeTabActivity::class.java))
                    }

                    DEEP_LINK_INBOX -> {
                        // Both extras are added only when category parses as an Int, so
                        // "category=abc" leaves the intent without category and without GA_inflow.
                        uri.getQueryParameter("category")?.toIntOrNull()?.let {
                            intent.putExtra("category", it)
                            intent.putExtra("GA_inflow", ArgCount.ONE)
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        Result.Success(Payload(intent = intent, clazz = InboxActivity::class.java))
                    }

                    DEEP_LINK_COUPON -> {
                        // The coupon id is stored as an Int, while code is passed through as the
                        // raw string.
                        uri.getQueryParameter("id")?.toIntOrNull()?.let {
                            intent.putExtra("couponDetailId", it)
                        }
                        uri.getQueryParameter("code")?.let {
                            intent.putExtra("couponResisterId", it)
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        Result.Success(Payload(intent = intent, clazz = CouponListActivity::class.java))
                    }

                    DEEP_LINK_REFUND -> {
                        // Type is lowercased and seq must parse as a non-negative Long:
                        // "type=DAILY&seq=12" gives type "daily" and seq 12, while "seq=-1" or a
                        // missing type gives a Failure.
                        val type: String? = uri.getQueryParameter("type")?.lowercase()
                        val seq: Long? = uri.getQueryParameter("seq")?.toLongOrNull()
                        if (type == null || seq == null || seq < 0L) {
                            Result.Failure(
                                99999,
                                "주차권 정보를 불러오는데 실패했습니다."
                            )
                        } else {
                            intent.putExtra("type", type)
                            intent.putExtra("seq", seq)
                            // The caller's `currentDate` travels as updatedAt; `launch` passes the
                            // time of the call.
                            intent.putExtra("updatedAt", currentDate)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            Result.Success(Payload(intent = intent, clazz = RefundDetailActivity::class.java))
                        }
                    }

                    DEEP_LINK_TICKET_LIST -> {
                        val type: String? = uri.getQueryParameter("type")?.lowercase()
                        val seq: Long? = uri.getQueryParameter("seq")?.toLongOrNull()
                        // The detail screen is chosen only when both type and seq are present and
                        // parse; otherwise the list opens. Unlike refund, a negative seq is
                        // accepted here.
                        if (type == null || seq == null) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            Result.Success(Payload(intent = intent, clazz = TicketActiveListActivity::class.java))
                        } else {
                            intent.putExtra("payload",
                                MyTicketDetailPayload(
                                    seq = seq,
                                    typeCode = type,
                                    updatedAt = currentDate,
                                    isHistory = false
                                )
                            )
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            Result.Success(Payload(intent = intent, clazz = MyTicketDetailActivity::class.java))
                        }
                    }

                    DEEP_LINK_MAPS, DEEP_LINK_PARKINGLOT -> {
                        // A lat or lng that is present but not numeric is stored as 0.0, while an
                        // absent one is not stored at all. parkinglotSeq is stored only when it
                        // parses as a Long.
                        intent.setAction("actionDeepLinkUrl")
                        intent.putExtra("SHOW_SUMMARY", true)
                        uri.getQueryParameter("lat")?.let {
                            intent.putExtra("latitude", it.toDoubleOrNull() ?: 0.0)
                        }
                        uri.getQueryParameter("lng")?.let {
                            intent.putExtra("longitude", it.toDoubleOrNull() ?: 0.0)
                        }
                        uri.getQueryParameter("parkinglotType")?.let {
                            intent.putExtra("parkinglotType", it.lowercase())
                        }
                        uri.getQueryParameter("parkinglotSeq")?.toLongOrNull()?.let {
                            intent.putExtra("parkinglotSeq", it)
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        Result.Success(Payload(intent = intent, clazz = MainActivity::class.java))
                    }

                    DEEP_LINK_MAIN -> {
                        // Uses the same action as maps but adds no summary or coordinate extras.
                        intent.setAction("actionDeepLinkUrl")
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        Result.Success(Payload(intent = intent, clazz = MainActivity::class.java))
                    }

                    DEEP_LINK_AUTOPAY -> {
                        // Opens MainActivity with only this flag set; no query parameters are
                        // read.
                        intent.putExtra("SHOW_AUTOPAY", true)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        Result.Success(Payload(intent = intent, clazz = MainActivity::class.java))
                    }

                    DEEP_LINK_SHARED_PARKINGLOT_LIST, DEEP_LINK_SHARE -> {
                        uri.getQueryParameter("shareSeq")?.let {
                            // A shareSeq that is present but not numeric becomes -1L; an absent
                            // one adds no extra. The GA_inbound value is set to NOTIFICATION for
                            // both segments regardless of the link's origin.
                            intent.putExtra("shareSeq", it.toLongOrNull() ?: -1L)
                        }
                        intent.putExtra("GA_inbound", InboundSource.NOTIFICATION)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        Result.Success(Payload(intent = intent, clazz = MyParkinglotListActivity::class.java))
                    }

                    DEEP_LINK_NOTIFICATION -> {
                        // No query parameters are read for this screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        Result.Success(Payload(intent = intent, clazz = NotificationSettingActivity::class.java))
                    }

                    DEEP_LINK_VOUCHER -> {
                        uri.getQueryParameter("id")?.let {
                            // The voucher id stays a String, unlike the coupon id, which is parsed
                            // to Int.
                            intent.putExtra("voucherId", it)
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        Result.Success(Payload(intent = intent, clazz = ChargePointActivity::class.java))
                    }

                    DEEP_LINK_OPEN_APP -> {
                        val appUrl: String? = uri.getQueryParameter("appUrl")
                        if (appUrl != null) {
                            // No class is given, so `launch` leaves the component unset and the
                            // system picks whatever handles the appUrl.
                            Result.Success(Payload(intent = Intent(Intent.ACTION_VIEW, appUrl.toUri())))
                        } else {
                            Result.Failure(
                                99999,
                                "앱링크 URL이 없습니다."
                            )
                        }
                    }

                    DEEP_LINK_WEBSITE -> {
                        // Same pattern as openapp: the url parameter becomes an implicit
                        // ACTION_VIEW intent, and its absence becomes a Failure.
                        val webUrl: String? = uri.getQueryParameter("url")
                        if (webUrl != null) {
                            Result.Success(Payload(intent = Intent(Intent.ACTION_VIEW, webUrl.toUri())))
                        } else {
                            Result.Failure(
                                99999,
                                "웹사이트 URL이 없습니다."
                            )
                        }
                    }

                    else -> Result.Failure(
                        99999,
                        "알 수 없는 링크입니다. 확인 후 다시 시도해 주세요."
                    )
                }
                // The null argument means no extra cleanup is registered for a cancellation that
                // arrives after the resume.
                continuation.resume(result, null)
            }
    }

    /**
     * A null `clazz` marks an implicit intent that is started without a component.
     */
    data class Payload(val intent: Intent, val clazz: Class<*>? = null)

    /**
     * Each call creates its own `CoroutineScope` on the IO dispatcher with no parent job, so the
     * work is not cancelled with the activity, and `startActivity` runs on an IO thread.
     */
    fun launch(context: FragmentActivity, deepLinkUrl: String) {
        CoroutineScope(Dispatchers.IO).launch {
            val result: Result<Payload> = createIntent(deepLinkUrl, Date())
            when (result) {
                is Result.Success -> {
                    try {
                        // A Success that carries null data ends the coroutine without starting
                        // anything.
                        val payload: Payload = result.data ?: return@launch
                        val intent: Intent = payload.intent
                        // Setting the component makes the intent explicit, so it opens that
                        // Activity of this app instead of being resolved by the system.
                        if (payload.clazz != null) intent.setComponent(ComponentName(context, payload.clazz))
                        context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        AppLog.error("DeepLinkRepository.launch() --> ActivityNotFoundException: ${e.message.toString()}")
                    }
                }
                is Result.Failure -> {
                    // Failure messages are only logged; this method shows nothing to the user.
                    AppLog.error("DeepLinkRepository.launch() --> Result.Failure: ${result.message}")
                }
            }
        }
    }
}
