package com.velmevia.mobile.data.network.model.user.card

/**
 * GET /user/card: the user's registered cards; cardBills is null when the server sends none.
 */
data class CardResult(
    val cardBills: List<CardBill>?
)
