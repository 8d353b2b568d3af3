package app.ticket2

import app.zoom.NoticeItem

// 공지사항용 구조체
data class NoticeInfo(
    val shareList: List<NoticeItem> = emptyList(),
    val guideList: List<NoticeItem> = emptyList(),
    val noticeList: List<NoticeItem> = emptyList(),
    val cautionList: List<NoticeItem> = emptyList()
)
