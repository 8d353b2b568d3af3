package com.velmevia.mobile.data.network.model.user.config

/**
 * The referral banner of the config; AppPreferences keeps it as referralActivated, referralUrl and
 * referralImageUrl.
 */
data class ReferralConfig(
        @get:JvmName("getIsActive") val isActive: Boolean,
        val referralUrl: String?,
        val imgUrl: String?
)
