package com.velmevia.mobile.data.network.model.user.gifticon

/**
 * Wrapper for the item list; the list is non-null but may be empty.
 */
data class GifticonResult(
        val gifticonItems: List<GifticonItem>
)
