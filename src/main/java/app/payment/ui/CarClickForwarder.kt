/*
 * Function object that passes each clicked car entry straight to onClick.
 */
package app.payment.ui

import app.payment.CarInfo

class CarClickForwarder(private val onClick: (CarInfo.CarEntry) -> Unit) :
    Function1<CarInfo.CarEntry, Unit> {
    override fun invoke(p1: CarInfo.CarEntry) {
        onClick(p1)
    }
}
