package app.ticket2

import app.zoom.BulletItem

// 공지사항용 구조체
data class NoticeInfo(
    val shareList: List<BulletItem> = emptyList(),
    val guideList: List<BulletItem> = emptyList(),
    val noticeList: List<BulletItem> = emptyList(),
    val cautionList: List<BulletItem> = emptyList()
)
