/*
 * Holds six share extension payment values, including billSeq, with equality, hash and string form
 * derived from all six.
 */
package com.velmevia.mobile.data.network.protocol.ticket

data class PaymentShareExtensionCardParams(
    private val shareSeq: Long,
    private val parkingSeq: Long,
    private val usingTime: Int,
    private val point: Int,
    private val email: String?,
    private val billSeq: Long
) : PaymentShareExtensionParams
