/*
 * Names, by billing sequence, the card that a removal request targets.
 */
package com.velmevia.mobile.data.network.protocol.user.card

data class RemoveCardParams(
    val billSeq: Long
)
