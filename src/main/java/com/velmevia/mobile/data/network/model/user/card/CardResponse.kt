package com.velmevia.mobile.data.network.model.user.card

/**
 * Reply of POST/PUT /user/card: the billSeq of the card added or edited.
 */
data class CardResponse(
    val billSeq: Long
)
