/*
 * Wraps a single referral code string for a request body.
 */
package com.velmevia.mobile.data.network.protocol.user.referral

data class ReferralCode(
    val referralCode: String
)
