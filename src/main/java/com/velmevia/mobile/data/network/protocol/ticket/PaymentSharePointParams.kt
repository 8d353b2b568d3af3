/*
 * Holds seven share payment values, only email nullable, with equality, hash and string form
 * derived by the data class.
 */
package com.velmevia.mobile.data.network.protocol.ticket

data class PaymentSharePointParams(
    private val shareSeq: Long,
    private val carSeq: Long,
    private val usingTime: Int,
    private val point: Int,
    private val price: Int,
    private val totalPrice: Int,
    private val email: String?
) : PaymentShareParams
