package com.velmevia.mobile.data.network.model.user.inbox

import java.util.Date

/**
 * 받은 메시지 상세
 */
data class InboxList(
        val inboxes: List<InboxListItem>,
        val nextKey: String,
        val lastReadAt: Date?
)
