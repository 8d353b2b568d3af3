/*
 * Orders the payment flow stages and exposes each stage's code as its IndexProvider index.
 */
package app.payment

import app.zoom.IndexProvider

enum class PaymentStage(
    val code: Int
) : IndexProvider {
    MonthlyAvailDate(1),

    MonthlyInput(2),

    Payment(3),

    Complete(4),

    ;

    override val index: Int
        get() = code

}
