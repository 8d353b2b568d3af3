/*
 * Exposes the view model's car selection as a one-argument function value.
 */
package app.ticket2

import app.payment.CarInfo

class CarSelectAction(
    val viewModel: MyTicketDetailViewModel
) : Function1<CarInfo.CarEntry, Unit> {
    override fun invoke(car: CarInfo.CarEntry) {
        viewModel.selectCar(car)
    }
}
