/*
 * Pairs a gifticon sequence number with the quantity to request.
 */
package com.velmevia.mobile.data.network.protocol.user

data class RequestGifticonItem(
    val giSeq: Long,
    val quantity: Int
)
