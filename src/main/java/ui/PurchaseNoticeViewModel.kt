/*
 * Builds the UI state for a purchase notice screen once, during construction, from the
 * ParkingTicket stored in the SavedStateHandle. init picks the title, notice items, common notice
 * categories, option visibility and the option and confirm resources by ticket subtype, then
 * writes them into stateFlow in a single update. Collectors read the read-only uiState. Some
 * notice items carry a callback that sets showDetail, and clearDetail sets it back to null, so
 * opening and closing a detail goes through the same flow. The companion factory creates the
 * ViewModel with a SavedStateHandle taken from CreationExtras, which is where init looks for the
 * ticket.
 */
package ui

import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.viewModelFactory
import com.velmevia.mobile.R
import com.velmevia.mobile.application.GlobalApplication
import app.zoom.highlightText
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import app.payment.ParkingTicket
import app.payment.ShareType

internal class PurchaseNoticeViewModel(
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * Only init reads this, for the one ticket lookup.
     */
    private val savedState = savedStateHandle
    /**
     * Internal and mutable, so code in this module can update state directly; uiState exposes the
     * same flow read-only.
     */
    internal val stateFlow = MutableStateFlow(UiState())
    val uiState = stateFlow.asStateFlow()

    // UI 상태를 나타내는 데이터 클래스
    internal data class UiState(
        val isMonthly: Boolean = false,
        val isRemind: Boolean = false,
        val title: AnnotatedString = AnnotatedString(""),
        val contentResId: Int? = R.string.purchase_ticket_notice_common_sub_title,
        val noticeItems: List<PurchaseNoticeItem> = emptyList(),
        val commonNoticeItems: List<NoticeCategory> = emptyList(),
        val optionVisible: Boolean = false,
        val optionChecked: Boolean = false,
        val optionTextResId: Int = R.string.purchase_ticket_notice_checked_monthly,
        val confirmTextResId: Int = R.string.purchase_ticket_notice_confirm,
        val enableConfirm: Boolean = true,
        val showDetail: PurchaseNoticeType? = null,
    )

    /**
     * Sets showDetail to ShareNoAway. It is the click callback for the ShareNoAway item in both
     * share branches.
     */
    private fun dismissShareNoAway() {
        stateFlow.update { it.copy(showDetail = PurchaseNoticeType.ShareNoAway) }
    }

    /**
     * null is the default showDetail value, meaning no detail is open.
     */
    fun clearDetail() {
        stateFlow.update { it.copy(showDetail = null) }
    }

    init {
        // A missing or absent value yields null, which the when below handles exactly like a
        // DailyTicket.
        val parkingTicket = savedState.get<ParkingTicket>("extra_payment_request_payload")
        // These locals start with defaults that each branch may overwrite. title has no default,
        // so every branch must assign it.
        var isMonthly = false
        // 일일권, 월주권 또는 공유 주차권에 따라 title, contentResId, noticeItems 등을 설정
        val title: AnnotatedString
        // Only the daily/null branch sets this, so monthly and share states get null rather than
        // the UiState default.
        var contentResId: Int? = null
        val noticeItems = mutableListOf<PurchaseNoticeItem>()
        val commonNoticeItems = mutableListOf<NoticeCategory>()
        var optionTextResId = R.string.purchase_ticket_notice_never_show_again
        var enableConfirm = true
        var confirmTextResId = R.string.purchase_ticket_notice_confirm
        // 키가 비어 있거나 저장된 값이 3 이상이면 옵션을 표시
        val optionVisible = parkingTicket?.let { ticket ->
            ticket.showCountKey()?.let { key ->
                key.isEmpty() || (GlobalApplication.sessionManager?.prefs?.getInt(key, 0) ?: 0) >= 3
            } ?: false
        } ?: false

        // The when covers every branch plus null; the compiler needs this so the val title is
        // definitely assigned.
        when (parkingTicket) {
            is ParkingTicket.DailyTicket,
            null,
                -> {
                title = highlightText(
                    text = "아래 경우 주차권 사용이 불가합니다.",
                    spanText = "주차권 사용이 불가",
                )
                // 일일권일 때
                contentResId = R.string.purchase_ticket_notice_common_sub_title
                // A null callback means the item has no action. Items keep the order in which they
                // are added.
                noticeItems.add(PurchaseNoticeItem(PurchaseNoticeType.PayAfter, null))
                noticeItems.add(PurchaseNoticeItem(PurchaseNoticeType.Extend, null))
                noticeItems.add(PurchaseNoticeItem(PurchaseNoticeType.OverTime, null))
                noticeItems.add(PurchaseNoticeItem(PurchaseNoticeType.EnterTwice, null))
                commonNoticeItems.add(NoticeCategory.Common)
                commonNoticeItems.add(NoticeCategory.Daily)
                optionTextResId = R.string.purchase_ticket_notice_never_show_again
                confirmTextResId = R.string.purchase_ticket_notice_confirm
            }

            is ParkingTicket.MonthlyTicket,
            is ParkingTicket.MonthlyExtensionTicket,
                -> {
                title = highlightText(
                    text = "주차장 이용 시 유의해 주세요!",
                    spanText = "주차장 이용 시 유의",
                )
                // This is the only monthly item with an action; its callback opens the
                // MonthlyRefund detail through stateFlow.
                noticeItems.add(PurchaseNoticeItem(PurchaseNoticeType.MonthlyRefund) {
                    stateFlow.update { it.copy(showDetail = PurchaseNoticeType.MonthlyRefund) }
                })
                noticeItems.add(PurchaseNoticeItem(PurchaseNoticeType.MonthlyUsingTime, null))
                commonNoticeItems.add(NoticeCategory.Common)
                commonNoticeItems.add(NoticeCategory.Monthly)
                optionTextResId =
                    R.string.purchase_ticket_notice_checked_monthly
                confirmTextResId = R.string.next
                // Monthly is the only branch that starts with confirm disabled and that sets
                // isMonthly; every other branch leaves enableConfirm true.
                enableConfirm = false
                isMonthly = true

            }


            is ParkingTicket.ShareExtensionTicket -> {
                title = highlightText(
                    text = "주차장 이용 시 유의해 주세요!",
                    spanText = "주차장 이용 시 유의",
                )
                // parkingTicket is smart-cast here, and the when covers all three ShareType
                // values, each adding one leading item.
                when (parkingTicket.type) {
                    ShareType.SECTION -> {
                        noticeItems.add(PurchaseNoticeItem(PurchaseNoticeType.ShareSection, null))
                    }

                    ShareType.UNIT -> {
                        noticeItems.add(PurchaseNoticeItem(PurchaseNoticeType.ShareUnit, null))
                    }

                    ShareType.NORMAL -> {
                        noticeItems.add(PurchaseNoticeItem(PurchaseNoticeType.ShareCommon, null))
                    }
                }

                // The item after the type-specific one opens the ShareNoAway detail when
                // triggered.
                noticeItems.add(PurchaseNoticeItem(PurchaseNoticeType.ShareNoAway) { dismissShareNoAway() })
                noticeItems.add(PurchaseNoticeItem(PurchaseNoticeType.SharePartialRefund, null))
                noticeItems.add(PurchaseNoticeItem(PurchaseNoticeType.ShareRefundOneHour, null))
                commonNoticeItems.add(NoticeCategory.Common)
                commonNoticeItems.add(NoticeCategory.Share)

                optionTextResId = R.string.purchase_ticket_notice_never_show_again
                confirmTextResId = R.string.purchase_ticket_notice_confirm

            }

            is ParkingTicket.ShareTicket -> {
                title = highlightText(
                    text = "주차장 이용 시 유의해 주세요!",
                    spanText = "주차장 이용 시 유의",
                )
                when (parkingTicket.type) {
                    ShareType.SECTION -> {
                        noticeItems.add(PurchaseNoticeItem(PurchaseNoticeType.ShareSection, null))
                    }

                    ShareType.UNIT -> {
                        noticeItems.add(PurchaseNoticeItem(PurchaseNoticeType.ShareUnit, null))
                    }

                    ShareType.NORMAL -> {
                        noticeItems.add(PurchaseNoticeItem(PurchaseNoticeType.ShareCommon, null))
                    }
                }

                noticeItems.add(PurchaseNoticeItem(PurchaseNoticeType.ShareNoAway) { dismissShareNoAway() })
                noticeItems.add(PurchaseNoticeItem(PurchaseNoticeType.SharePartialRefund, null))
                noticeItems.add(PurchaseNoticeItem(PurchaseNoticeType.ShareRefundOneHour, null))
                commonNoticeItems.add(NoticeCategory.Common)
                commonNoticeItems.add(NoticeCategory.Share)

                optionTextResId = R.string.purchase_ticket_notice_never_show_again
                confirmTextResId = R.string.purchase_ticket_notice_confirm

            }
        }

        // A single update lets collectors see one complete state. It resets isRemind and
        // optionChecked to false and leaves showDetail at its current value, null at construction.
        stateFlow.update {
            it.copy(
                isMonthly = isMonthly,
                isRemind = false,
                title = title,
                contentResId = contentResId,
                noticeItems = noticeItems,
                optionVisible = optionVisible,
                optionChecked = false,
                optionTextResId = optionTextResId,
                confirmTextResId = confirmTextResId,
                enableConfirm = enableConfirm,
                commonNoticeItems = commonNoticeItems

            )
        }
    }

    /**
     * createSavedStateHandle needs the extras to carry the saved-state and view-model-store
     * owners, and throws if they are missing.
     */
    object PurchaseNoticeInitializer : (CreationExtras) -> PurchaseNoticeViewModel {

        override fun invoke(extras: CreationExtras): PurchaseNoticeViewModel {
            return PurchaseNoticeViewModel(extras.createSavedStateHandle())
        }
    }

    companion object {
        @JvmField
        val factory: ViewModelProvider.Factory = viewModelFactory {
            // The factory registers this initializer for PurchaseNoticeViewModel, so requesting
            // that class through the factory runs the initializer.
            addInitializer(
                PurchaseNoticeViewModel::class,
                PurchaseNoticeViewModel.PurchaseNoticeInitializer,
            )
        }
    }
}
