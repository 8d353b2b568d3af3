/*
 * Wraps a single integer report type as a request parameter object.
 */
package com.velmevia.mobile.data.network.protocol.ticket

data class CancelShareParams(
    val reportType: Int,
)
