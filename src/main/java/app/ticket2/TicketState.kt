package app.ticket2

import androidx.compose.ui.graphics.Color
import app.analytics.ArgCount
import app.lorvofen.EntranceStatus

/**
 * 주차권 상세의 상태 표시 정보.
 *
 * @param statusText 상태 라벨
 * @param statusDescription 상태 설명 (입차 시각 등)
 * @param statusSubTexts 추가 설명 줄
 * @param enterState 입차 확인 상태
 * @param confirmType 상태 확인 유형
 */
data class TicketState(
    val isActive: Boolean = false,
    val isFinished: Boolean = false,
    val statusText: String = "",
    val textColor: Color = Color(0xFF263238),
    val backgroundColor: Color = Color(0xFFF0F4F7),
    val statusDescription: String = "",
    val statusSubTexts: List<String> = emptyList(),
    val enterState: EnterState = EnterState.Disabled,
    val confirmType: ConfirmType = ConfirmType.None,
    val status: Status = Status.UNKNOWN,
) {
    /**
     * The admin / extension button is only offered while the ticket is still active.
     */
    val isAdminButtonVisibility: Boolean
        get() = isActive && !isFinished

    /**
     * Server status names of the ticket (daily, monthly and share tickets).
     */
    enum class Status(val isActive: Boolean, val isFinished: Boolean) {
        DAILY_BEFORE_USE(true, false),
        DAILY_AFTER_USE(true, false),
        DAILY_CANCELED(false, true),
        DAILY_EXPIRED(false, true),
        DAILY_REFUND_REQUEST(false, true),
        DAILY_REFUNDED(false, true),
        MONTHLY_PAYMENT_COMPLETED(true, false),
        MONTHLY_REQUEST_CHECKING(true, false),
        MONTHLY_REQUEST_CHECKED(true, false),
        MONTHLY_USING(true, false),
        MONTHLY_EXPIRED(false, true),
        MONTHLY_REJECTED(false, true),
        MONTHLY_REJECTED_REFUNDED(false, true),
        MONTHLY_CANCELED_REFUNDED(false, true),
        MONTHLY_STOPPED(false, true),
        MONTHLY_STOPPED_REFUNDED(false, true),
        MONTHLY_REFUNDED(false, true),
        SHARE_USING(true, false),
        SHARE_EXPIRED(false, true),
        SHARE_REFUNDED(false, true),
        UNKNOWN(false, false),
    }

    /**
     * 입차 확인 상태. analyticsStatus is the STATUS_TEXT value sent with the detail event.
     */
    enum class EnterState(val analyticsStatus: ArgCount?, val entranceStatus: EntranceStatus) {
        Success(ArgCount.THREE, EntranceStatus.SUCCESS),
        PayAfter(null, EntranceStatus.PAY_AFTER),
        Unknown(null, EntranceStatus.UNKNOWN),
        Disabled(null, EntranceStatus.DISABLED),
    }

    enum class ConfirmType {
        Monthly,
        Enter,
        None,
    }
}
