/*
 * Runs once login is ensured for a share reservation. It sends a start analytics event, fetches
 * the share's available times on an IO coroutine, and turns them into a ShareTicket that is handed
 * to the controller's payment redirect. A failed fetch shows a dialog instead of producing a
 * ticket.
 */
package app.ticket.payment

import app.analytics.AppSurface
import app.analytics.ClickEvent
import app.analytics.EventBuilder
import app.analytics.ParamKey
import app.analytics.ScreenName
import app.payment.ParkingTicket
import app.payment.ParkingTime
import app.payment.ShareType
import com.velmevia.mobile.data.network.config.Result
import com.velmevia.mobile.intro.login.LoginGate
import feedback.DialogBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ReservationRequest(
    private val shareSeq: Long,
    private val controller: TicketPaymentController,
    private val name: String,
    private val shareKind: Int,
    private val detailKind: Int,
    private val address: String,
    private val lotLatitude: Double,
    private val lotLongitude: Double
) : LoginGate.CompleteListener {

    override fun onComplete() {
        val b = EventBuilder(AppSurface.RESERVATION_PAGE)
        b.name = "start"
        b.putKey(ScreenName.MAP)
        b.putKey(ClickEvent.PURCHASE_SHARE)
        b.putLong(ParamKey.SHARE_SEQ, shareSeq)
        b.putLong(ParamKey.USER_SEQ, controller.userSession.userSeq)
        // Sent before the fetch, so the event is recorded even when no ticket follows.
        b.send()

        CoroutineScope(Dispatchers.IO).launch {
            val result = TicketPaymentRepository().fetchShareAbleTimes(shareSeq, null)
            if (result is Result.Success) {
                // Elements that are not ParkingTime are dropped, and data that is not a list
                // yields an empty list. The ticket is still built in both cases.
                val list = if (result.data is List<*>) {
                    result.data.mapNotNull { it as? ParkingTime }
                } else {
                    emptyList()
                }

                // shareKind 1 with detailKind 2 gives SECTION, and shareKind 1 with any other
                // detailKind gives UNIT. Every other shareKind gives NORMAL.
                val shareType = if (shareKind == 1) {
                    if (detailKind == 2) ShareType.SECTION else ShareType.UNIT
                } else {
                    ShareType.NORMAL
                }
                val ticket = ParkingTicket.ShareTicket(
                    shareSeq, name, shareType, address,
                    lotLatitude, lotLongitude, list
                )
                controller.redirectPaymentProcess(ticket)
            } else if (result is Result.Failure) {
                DialogBuilder.showMessage(controller.activity, "결제 가능한 시간이 없습니다")
            }
        }
    }
}
