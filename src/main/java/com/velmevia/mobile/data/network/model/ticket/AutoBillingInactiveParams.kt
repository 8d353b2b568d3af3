/*
 * Parameter object holding only cmouSeq, which is private and cannot be read by other Kotlin code.
 */
package com.velmevia.mobile.data.network.model.ticket

data class AutoBillingInactiveParams(
    private val cmouSeq: Long
)
