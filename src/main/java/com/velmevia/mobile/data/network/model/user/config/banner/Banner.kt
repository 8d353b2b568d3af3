package com.velmevia.mobile.data.network.model.user.config.banner

/**
 * Only bannerSeq, type, filePath, width and height are non-null; every link target field is
 * nullable and may be absent.
 */
data class Banner(
        val bannerSeq: Long,
        val type: Int,
        val filePath: String,
        val width: Int,
        val height: Int,
        val noticeSeq: Int?,
        val parkinglotSeq: Long?,
        val lat: Double?,
        val lng: Double?,
        val url: String?,
        val urlScheme: String?,
        val urlAppstore: String?
)
