/*
 * Pairs the new phone number with the sequence of its auth code.
 */
package com.velmevia.mobile.data.network.protocol.user.phone

data class ModifyPhone(
    val phone: String,
    val authCodeSeq: Long
)
