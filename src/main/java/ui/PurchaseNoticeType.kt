/*
 * Lists the notice rows shown around a ticket purchase. Each row has an icon, an optional extra
 * message resource and its display text. Blank lines group the entries into unprefixed, Share and
 * Monthly entries.
 */
package ui

import app.zoom.highlightText
import androidx.compose.ui.text.AnnotatedString
import com.velmevia.mobile.R

enum class PurchaseNoticeType(
    val iconRes: Int,
    val messageRes: Int?,
    val text: AnnotatedString
)
{
    PayAfter(R.drawable.icn_card_18, null,    AnnotatedString("입차 후에 주차권 구매")),
    Extend(R.drawable.icn_ticket_18, null,    AnnotatedString("출차 없이 주차권 2개 이상 연속 사용")),
    OverTime(R.drawable.icn_time_18, null,    AnnotatedString("주차권 유효시간 외 주차")),
    EnterTwice(R.drawable.icn_enter_18, null, AnnotatedString("한번 출차 후 재입차")),
    ShareUnit(R.drawable.icn_caution_18_bg_020, null, AnnotatedString("결제한 구획 외 주차 및 침범 시 단속")),

    /**
     * Only this entry and MonthlyRefund set messageRes; every other entry passes null.
     */
    ShareSection(R.drawable.icn_section_18, R.string.purchase_ticket_notice_share_section_message,  AnnotatedString("결제 구간 내 빈자리에 주차")),
    ShareCommon(R.drawable.icn_camera_18, null,  AnnotatedString("주차 자리 사진 확인 필수")),
    /**
     * This entry and the next two build their text with highlightText, passing a substring of the
     * full sentence as the second argument. All other entries wrap a plain AnnotatedString.
     */
    ShareNoAway(R.drawable.icn_ban_18, null, highlightText("이용 시간 중 자리 비움 불가", "자리 비움 불가")),
    SharePartialRefund(R.drawable.icn_ban_18, null, highlightText("출차 후 남은 시간 부분 환불 불가", "부분 환불 불가")),
    ShareRefundOneHour(R.drawable.icn_sharerefund_18, null, highlightText("결제 후 1시간 이내에만 환불신청 가능", "1시간 이내")),

    MonthlyRefund(R.drawable.icn_refund_18, R.string.purchase_ticket_notice_monthly_stopped_message,  AnnotatedString("중도 취소 환불 규정 주의")),
    MonthlyUsingTime(R.drawable.icn_time_18, null,  AnnotatedString("정해진 주차권 유효시간 준수")),

    /**
     * The semicolon closes the entry list so that members could follow it.
     */
    ;
}
