/*
 * Carries the eight values of a share payment request, including billSeq; the data class derives
 * equality, hash and string form from all eight.
 */
package com.velmevia.mobile.data.network.protocol.ticket

data class PaymentShareCardParams(
    private val shareSeq: Long,
    private val carSeq: Long,
    private val usingTime: Int,
    private val point: Int,
    private val price: Int,
    private val totalPrice: Int,
    private val email: String?,
    private val billSeq: Long
) : PaymentShareParams
