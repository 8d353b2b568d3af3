/*
 * Names, by billing sequence, the card that a test request targets.
 */
package com.velmevia.mobile.data.network.protocol.user.card

data class TestCardParams(
    val billSeq: Long
)
