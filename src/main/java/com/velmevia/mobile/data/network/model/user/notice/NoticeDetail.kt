/*
 * Holds one notice's full record: sequence number, integer type code, title, comment text and
 * registration date.
 */
package com.velmevia.mobile.data.network.model.user.notice

import java.util.Date

data class NoticeDetail(
    val noticeSeq: Long,
    val type: Int,
    val title: String,
    val comment: String,
    val regDate: Date
)
