package com.velmevia.mobile.data.network.model.user.card

/**
 * One registered card of GET /user/card; nickName and cardNum may be null.
 */
data class CardBill(
    val billSeq: Long,
    val cardCode: String,
    val cardName: String,
    val nickName: String?,
    val cardNum: String?,
    val isTested: Boolean,
    val hasAutoBilling: Boolean
)
