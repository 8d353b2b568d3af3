package com.velmevia.mobile.data.network.model.user.config

import com.velmevia.mobile.network.impl.info.Version

/**
 * GET /user/config: what the app keeps from it until the next start (see ConfigRepository).
 */
data class Config(
        val version: Version?,
        val adInventory: AdInventory?,
        val referral: ReferralConfig?,
        val onlineSalesUrl: String?,
        val noticeSeq: Int?,
        val mainNoticeSeq: Long?,
        val mainNoticeUrl: String?
)
