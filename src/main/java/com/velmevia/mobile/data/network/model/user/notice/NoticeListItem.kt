/*
 * Summary form of a notice: its sequence number, title, start time and registration date.
 */
package com.velmevia.mobile.data.network.model.user.notice

import java.util.Date

data class NoticeListItem(
    val noticeSeq: Long,
    val title: String,
    val startTime: Date,
    val regDate: Date
)
