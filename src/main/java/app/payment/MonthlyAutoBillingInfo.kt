package app.payment

import java.util.Date

/**
 * Auto-extension of a monthly pass while buying it: the expected next payment date (from
 * /ticket/auto-billing/expected-pay-date) and whether the user ticked the auto-extension box.
 */
data class MonthlyAutoBillingInfo(
    val nextPaymentDate: Date?,
    val checked: Boolean
)
