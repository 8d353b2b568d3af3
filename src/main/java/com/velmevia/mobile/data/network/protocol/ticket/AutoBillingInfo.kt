/*
 * Pairs a billing sequence with a billing type that defaults to 100.
 */
package com.velmevia.mobile.data.network.protocol.ticket

data class AutoBillingInfo(val billSeq: Long, val billingType: Int = 100)
