/*
 * Holds the billing sequence and new nickname for a card edit request.
 */
package com.velmevia.mobile.data.network.protocol.user.card

data class EditCardParams(
    val billSeq: Long,
    val nickname: String
)
