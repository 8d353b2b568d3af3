package com.velmevia.mobile.data.network.model.user.gifticon

/**
 * grSeq identifies the item to exchange; savingPoint is sent alongside as an Int.
 */
data class GifticonRequest(
        val grSeq: Long, //교환 상품의 아이디
        val savingPoint: Int
)
