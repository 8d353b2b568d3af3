/*
 * Bundles a user's account data: nullable email, name, phone and thumbnail, a list of CardBill
 * entries, UserAuth login flags, and notice and payment counts.
 */
package com.velmevia.mobile.data.network.model.user.profile

data class Profile(
    val userSeq: Long,
    val email: String?,
    val userName: String?,
    val phone: String?,
    val profileThumbnail: String?,
    val cardBills: List<CardBill>,
    val userAuth: UserAuth,
    val noticeCount: Int,
    val paymentCount: Int
)
