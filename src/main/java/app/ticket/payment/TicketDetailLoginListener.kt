/*
 * Runs after login is ensured for a ticket purchase from the ticket detail screen. It sends one
 * analytics event, and isShared decides both its surface and whether a monthly-search FILTER value
 * is added. It then builds a MonthlyTicket when shared or a DailyTicket otherwise, and passes it
 * to the controller's payment redirect.
 */
package app.ticket.payment

import app.analytics.AppSurface
import app.analytics.ArgCount
import app.analytics.ClickEvent
import app.analytics.CouponFilter
import app.analytics.EntryPoint
import app.analytics.EventBuilder
import app.analytics.ParamKey
import app.analytics.ScreenName
import app.payment.ParkingTicket
import com.velmevia.mobile.intro.login.LoginGate

internal class TicketDetailLoginListener(
    private val isShared: Boolean,
    private val parkingLotSeq: Long,
    private val parkinglotName: String,
    private val address: String,
    private val latitude: Double,
    private val longitude: Double,
    private val couponSeq: Long,
    private val ticketSeq: Long,
    private val ticketPrice: Int,
    private val couponName: String,
    private val inbound: EntryPoint,
    private val ticketFilter: ArgCount?,
    private val couponFilter: String?,
    private val controller: TicketPaymentController
) : LoginGate.CompleteListener {

    override fun onComplete() {
        val b = EventBuilder(
            if (isShared) AppSurface.REGISTERED_WEB else AppSurface.COMPLETE_APP
        )
        b.name = "주차권상세화면"
        b.putKey(ScreenName.TICKET_DETAIL)
        b.putKey(ClickEvent.PURCHASE_TICKET)
        b.putLong(ParamKey.COUPON_SEQ, couponSeq)
        b.putString(ParamKey.COUPON_NAME, couponName)
        b.putLong(ParamKey.USER_SEQ, controller.userSession.userSeq)
        b.putKey(inbound)
        b.putString(ParamKey.FILTER_COUPON, couponFilter)
        b.putString(ParamKey.FILTER_OPTION, ticketFilter?.value)
        if (isShared) {
            val isMonthly = controller.userSession.isSearchMonthly
            // Reads the session's search mode at send time: monthly search records ONE, otherwise
            // ZERO.
            b.putValue(ParamKey.FILTER, if (isMonthly) ArgCount.ONE else ArgCount.ZERO)
        }
        b.send()

        // Both ticket types take identical arguments, including a CouponFilter built from the same
        // entry point and filters logged above, so only the ticket type differs.
        val ticket = if (isShared) {
            ParkingTicket.MonthlyTicket(
                parkingLotSeq, parkinglotName, address, latitude, longitude,
                couponSeq, ticketSeq, ticketPrice, couponName,
                CouponFilter(inbound, ticketFilter, couponFilter)
            )
        } else {
            ParkingTicket.DailyTicket(
                parkingLotSeq, parkinglotName, address, latitude, longitude,
                couponSeq, ticketSeq, ticketPrice, couponName,
                CouponFilter(inbound, ticketFilter, couponFilter)
            )
        }
        controller.redirectPaymentProcess(ticket)
    }
}
