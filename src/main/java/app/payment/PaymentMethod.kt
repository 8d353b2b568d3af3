package app.payment

/**
 * Tiles of the "other payment methods" choice on the payment screen (each maps to the
 * PaymentType of the same name); label is the tile text.
 */
enum class PaymentMethod(val label: String) {
    NaverPay("네이버페이"),
    Phone("휴대폰결제"),
    SeldaLix("CityPass")
}
