/*
 * Gets a user logged in, then routes a ParkingTicket either to the purchase notice screen or
 * straight to TicketPaymentActivity. requestPurchase wraps the purchase details in a
 * TicketDetailLoginListener and hands it to the LoginGate. That listener, like ReservationRequest,
 * calls back into redirectPaymentProcess. There, a token refresh runs on an IO coroutine and the
 * ticket's never-show-again preference picks the branch. The direct branch sends a type-specific
 * analytics event before starting payment.
 */
package app.ticket.payment

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.analytics.AppSurface
import app.analytics.ArgCount
import app.analytics.ClickEvent
import app.analytics.EntryPoint
import app.analytics.EventBuilder
import app.analytics.ParamKey
import app.analytics.ScreenName
import app.payment.ParkingTicket
import com.velmevia.mobile.application.GlobalApplication
import com.velmevia.mobile.data.network.config.AuthRepository
import com.velmevia.mobile.intro.login.LoginGate
import com.velmevia.mobile.purchase.notice.PurchaseTicketNoticeActivity
import com.velmevia.mobile.purchase.ticket.TicketPaymentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 결제 시작 전에 로그인을 확보하고, 구매 안내 화면 또는 결제 화면으로 흐름을 dispatch 하는 controller.
 *   1. 로그인 확보
 *   2. 구매 안내 확인 (다시보지 않기를 선택한 경우 skip)
 *   3. 결제 시작
 *
 * 호출 가능 진입:
 *   - [requestPurchase] : 로그인 확보 후 주차권을 구성해 결제 흐름 시작
 *   - [redirectPaymentProcess] : 이미 [ParkingTicket] 형태로 식별 완료된 경우
 */
class TicketPaymentController(val activity: FragmentActivity) {

    /**
     * Exposed for the login listeners, which read userSeq and the monthly-search flag from it.
     * This class itself reads GlobalApplication.sessionManager directly.
     */
    val userSession = GlobalApplication.sessionManager

    /**
     * Tied to this activity; requestPurchase gives it the listener to run once login is in place.
     */
    val requests = LoginGate(activity)

    /**
     * 결제 시작 분기 진입.
     *
     * @param ticket 결제 대상 주차권.
     */
    fun redirectPaymentProcess(ticket: ParkingTicket) {
        CoroutineScope(Dispatchers.IO).launch {
            // The branch decision and screen launch happen inside the block passed to
            // refreshToken, so nothing proceeds until that block is invoked.
            AuthRepository.refreshToken {
                val neverShowKey = ticket.getNoticeNeverShowAgainKey()
                // A null key leaves the result null, so the notice is shown, and an empty key
                // counts as dismissed. Otherwise the stored boolean decides, defaulting to false
                // so the notice appears until the user opts out.
                val noNoticeTicket = neverShowKey?.let { key ->
                    if (key.isEmpty()) true else GlobalApplication.sessionManager.prefs.getBoolean(key, false)
                }

                if (noNoticeTicket == true) {
                    // 다시보지 않기 true 시 구매 시작 API 호출 화면으로 이동
                    activity.lifecycleScope.launch {
                        // Runs on the activity's lifecycleScope, so on the main dispatcher and
                        // cancelled with the activity. Ticket types other than these three, such
                        // as MonthlyTicket, get no event but still start payment below.
                        val event = when (ticket) {
                            is ParkingTicket.DailyTicket -> {
                                EventBuilder(AppSurface.COMPLETE_APP).apply {
                                    name = "입차예정시간"
                                    putKey(ScreenName.SELECT_PREDICT_TIME)
                                    putKey(ClickEvent.SELECT)

                                    val eventParams = ticket.eventParams
                                    putKey(eventParams.key)
                                    putString(ParamKey.FILTER_COUPON, eventParams.code)
                                    putString(ParamKey.FILTER_OPTION, eventParams.option?.value)
                                }
                            }

                            is ParkingTicket.ShareTicket -> {
                                EventBuilder(AppSurface.RESERVATION_PAGE).apply {
                                    name = "주차시간선택"
                                    putKey(ScreenName.SELECT_PARKING_TIME)
                                    putKey(ClickEvent.SELECT_TIME)
                                    // STATUS separates a new share reservation (ZERO) from a share
                                    // extension (ONE); both otherwise log the same event.
                                    putValue(ParamKey.STATUS, ArgCount.ZERO)
                                }
                            }

                            is ParkingTicket.ShareExtensionTicket -> {
                                EventBuilder(AppSurface.RESERVATION_PAGE).apply {
                                    name = "주차시간선택"
                                    putKey(ScreenName.SELECT_PARKING_TIME)
                                    putKey(ClickEvent.SELECT_TIME)
                                    putValue(ParamKey.STATUS, ArgCount.ONE)
                                }
                            }

                            else -> null
                        }

                        event?.let {
                            GlobalApplication.sessionManager.let { prefs ->
                                it.putLong(ParamKey.USER_SEQ, prefs.userSeq)
                            }
                            it.send()
                        }

                        val intent =
                            Intent(activity, TicketPaymentActivity::class.java).apply {
                                putExtra("extra_payment_request_payload", ticket)
                                // With CLEAR_TOP, if a TicketPaymentActivity is already in the
                                // task, the activities above it are cleared instead of another
                                // copy being stacked on top.
                                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            }
                        activity.startActivity(intent)
                    }
                } else {
                    // Reached when the key is null or the stored flag is false; the notice screen
                    // receives the same ticket.
                    PurchaseTicketNoticeActivity.start(activity, ticket)
                }
            }
        }
    }

    fun requestPurchase(
        parkinglotName: String,
        parkingLotSeq: Long,
        address: String,
        latitude: Double,
        longitude: Double,
        isMonthly: Boolean,
        couponSeq: Long,
        seq: Long,
        price: Int,
        couponName: String,
        inbound: EntryPoint,
        couponFilter: String?,
        ticketFilter: ArgCount?
    ) {
        // 로그인 확보 후 controller 가 redirectPaymentProcess(ticket) 에서 결제 시작 redirect.
        val completeListener = TicketDetailLoginListener(
            parkinglotName = parkinglotName, parkingLotSeq = parkingLotSeq, address = address, latitude = latitude, longitude = longitude, isShared = isMonthly,
            ticketSeq = seq, ticketPrice = price, couponName = couponName,
            inbound = inbound, ticketFilter = ticketFilter, couponFilter = couponFilter, controller = this, couponSeq = couponSeq
        )

        // The listener above maps isMonthly to isShared, seq to ticketSeq and price to
        // ticketPrice. isShared later chooses MonthlyTicket over DailyTicket.
        requests.requireLogin(completeListener)
    }
}
