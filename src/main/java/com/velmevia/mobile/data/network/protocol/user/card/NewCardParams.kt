/*
 * Holds card number, expiry, auth number and optional nickname for registering a card.
 */
package com.velmevia.mobile.data.network.protocol.user.card

data class NewCardParams(
    val cardNumber: String,
    val expYear: String,
    val expMonth: String,
    val authNumber: String,
    val nickname: String?,
)
