/*
 * Each enum entry carries one fixed notice sentence as an AnnotatedString. Only Daily passes its
 * sentence through highlightText with a span to mark; the other entries wrap plain text.
 */
package ui

import androidx.compose.ui.text.AnnotatedString
import app.zoom.highlightText

internal enum class NoticeCategory(
    val description: AnnotatedString,
) {
    Common(
        description = AnnotatedString("유의사항 미숙지로 인한 불이익은 책임지지 않습니다."),
    ),
    Daily(
        description = highlightText(
            text = "만차 및 현장 사정으로 주차가 어려울 수 있습니다.",
            spanText = "만차",
        ),
    ),
    Monthly(
        description = AnnotatedString("간혹 만차나 현장 사정에 따라 주차가 어려울 수 있습니다."),
    ),
    Share(
        description = AnnotatedString("간혹 부정 주차로 주차가 어려울 수 있습니다."),
    ),
}
