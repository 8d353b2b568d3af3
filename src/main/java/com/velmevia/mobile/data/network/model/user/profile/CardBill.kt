/*
 * Describes one card bill entry, where nickName and cardNum may be null, unlike cardCode and
 * cardName.
 */
package com.velmevia.mobile.data.network.model.user.profile

data class CardBill(
    val billSeq: Long,
    val cardCode: String,
    val cardName: String,
    val nickName: String?,
    val cardNum: String?
)
