/*
 * Parameters for activating auto billing; callers can't choose billingType, because the public
 * constructor always passes 100.
 */
package com.velmevia.mobile.data.network.model.ticket

data class AutoBillingActiveParams private constructor(
    private val cmouSeq: Long,
    private val billingSeq: Long,
    private val billingType: Int,
    private val email: String?
) {
    constructor(cmouSeq: Long, billingSeq: Long, email: String?) : this(cmouSeq, billingSeq, 100, email)
}
