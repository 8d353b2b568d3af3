/*
 * Holds five share extension values, only email nullable, with equality, hash and string form
 * derived by the data class.
 */
package com.velmevia.mobile.data.network.protocol.ticket

data class PaymentShareExtensionPointParams(
    private val shareSeq: Long,
    private val parkingSeq: Long,
    private val usingTime: Int,
    private val point: Int,
    private val email: String?
) : PaymentShareExtensionParams
