/*
 * Payment methods, each with a fixed integer code; ordinal order doesn't follow code order.
 */
package app.payment

enum class PaymentType(val code: Int) {
    CreditCard(200),
    NaverPay(400),
    Phone(300),
    SeldaLix(500),
    NotSet(999)
}
