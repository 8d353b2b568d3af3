/*
 * Models notice data as either one expanded detail or a page of summaries with its offset and
 * total count.
 */
package app.notice

sealed class NoticeItem {
    /**
     * 공지사항 상세 아이템에 대한 데이터 클래스
     */
    data class Detail(
        val type: NoticeType,
        val seq: Long,
        val comment: String
    ) : NoticeItem()

    data class SummaryList(
        val offset: Int,
        val total: Int,
        val items: List<Item>
    ) : NoticeItem() {
        data class Item(
            val seq: Long,
            val title: String,
            val date: String,
            val isNew: Boolean
        ) {
            companion object {
                /**
                 * Returns a copy with isNew set to false, keeping seq, title and date, so the new
                 * badge is dropped.
                 */
                fun clearBadge(item: Item) =
                    Item(
                        item.seq,
                        item.title,
                        item.date,
                        false
                    )
            }
        }
    }
}
