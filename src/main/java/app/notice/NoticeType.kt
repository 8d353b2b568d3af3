/*
 * Notice categories with a tab order, a server type code and a label.
 */
package app.notice

enum class NoticeType(val order: Int, val code: Int, val label: String) {
    NOTICE(0, 100, "공지사항"),
    EVENT(1, 200, "이벤트");

    companion object
}
