package app.ticket2

/**
 * 액션 버튼 정보
 */
data class ActionButtonInfo(
    val title: String = "",
    val content: String = "",
    val iconResId: Int? = null,
    val activated: Boolean = false,
    val visible: Boolean = false
)
