/*
 * Immutable referral record for one user; its enable date stays an unparsed string.
 */
package com.velmevia.mobile.data.network.model.user.referral

data class Referral(
    val isActive: Boolean,
    val userSeq: Long,
    val isReferralCodeEnabled: Boolean,
    val referralEnableDate: String,
    val referralCode: String
)
