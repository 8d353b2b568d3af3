package com.velmevia.mobile.data.network.model.user.config.banner

/**
 * Wrapper for the banner list; the list itself is non-null but may be empty.
 */
data class Banners(
  val banners: List<Banner>
)
