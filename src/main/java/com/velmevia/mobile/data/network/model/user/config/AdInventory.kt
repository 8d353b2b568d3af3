package com.velmevia.mobile.data.network.model.user.config

/**
 * The marketing inventory of the config: a FAB icon and a banner, both opening deepLinkUrl.
 * AppPreferences keeps it under the "adInventory." keys.
 */
data class AdInventory(
        val seq: Long,
        @get:JvmName("getIsActive") val isActive: Boolean,
        val bannerUrl: String,
        val fabUrl: String,
        val deepLinkUrl: String
)
