/*
 * Carries a list of NoticeListItem results together with their offset, limit and total counts.
 */
package com.velmevia.mobile.data.network.model.user.notice

data class NoticeList(
    val offset: Int,
    val limit: Int,
    val total: Int,
    val results: List<NoticeListItem>
)
