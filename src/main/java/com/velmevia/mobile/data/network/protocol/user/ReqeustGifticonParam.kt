/*
 * Request body holding a list of gifticon items, each with a quantity.
 */
package com.velmevia.mobile.data.network.protocol.user

data class ReqeustGifticonParam(
    val gifticonItems: List<RequestGifticonItem>
)
