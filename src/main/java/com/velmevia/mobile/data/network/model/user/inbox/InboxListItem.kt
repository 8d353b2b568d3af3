package com.velmevia.mobile.data.network.model.user.inbox

import java.util.Date

/**
 * 받은 메시지 내용
 */
data class InboxListItem(
        val inboxId: String,
        val title: String,
        val content: String,
        val deepLinkUrl: String?,
        val createdAt: Date,
        val updatedAt: Date
)
