package com.velmevia.mobile.data.network.model.user.gifticon

/**
 * Describes one exchangeable item; price is a plain Int amount.
 */
data class GifticonItem(
        val giSeq: Long, //내부 아이디
        val name: String, //상품 이름
        val price: Int, //상품 금액
)
