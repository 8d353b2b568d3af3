/*
 * Turns a picked CarInfo.CarEntry into PaymentAction.SelectCar and hands it to the view model's
 * onEvent.
 */
package app.payment.ui

import app.payment.CarInfo
import app.payment.PaymentAction
import app.payment.TicketPaymentViewModel

class CarSelectHandler(
    val listener: TicketPaymentViewModel
) : Function1<CarInfo.CarEntry, Unit> {
    override fun invoke(
        car: CarInfo.CarEntry
    ) {
        listener.onEvent(PaymentAction.SelectCar(car));
        return Unit;
    }
}
