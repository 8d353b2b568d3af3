/*
 * Wraps a single private cmouSeq returned as a result.
 */
package com.velmevia.mobile.data.network.model.ticket

data class AutoBillingResult(
    private var cmouSeq: Long
)
