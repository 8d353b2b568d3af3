package com.velmevia.mobile.data.network.model.user.inbox

/**
 * 받은 메시지 읽음 여부
 */
data class InboxUnread(
        val existUnreadNotice: Boolean,
        val existUnreadEvent: Boolean
)
