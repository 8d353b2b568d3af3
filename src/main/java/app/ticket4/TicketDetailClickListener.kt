/*
 * Debounced click handler for the details sheet that builds a reservation request from the loaded
 * parking lot and passes it to the sheet's login helper.
 */
package app.ticket4

import android.view.View
import app.ticket.payment.ReservationRequest
import com.velmevia.mobile.main.maps.model.ParkingSpot
import app.ui.support.DebouncedClickListener

class TicketDetailClickListener(
    private val sheet: DetailsSheet
) : DebouncedClickListener() {

    override fun onDebouncedClick(view: View) {
        // With no parking lot loaded, the click is ignored.
        val lot = sheet.parkingLot ?: return
        val bottomSheet = sheet
        // A missing name or address becomes an empty string. The cast to ParkingSpot throws
        // ClassCastException if the lot is of another type.
        sheet.loginHelper.requireLogin(
            ReservationRequest(
                lot.seq,
                bottomSheet.reservationDispatcher,
                lot.name ?: "",
                (lot as ParkingSpot).category,
                lot.subType,
                lot.address ?: "",
                lot.latitude,
                lot.longitude
            )
        )
    }
}
