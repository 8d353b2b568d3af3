package ui

import kotlinx.coroutines.flow.update

internal class PurchaseNoticeStateUpdater(private val stateHolder: PurchaseNoticeViewModel) : () -> Unit
{
    override fun invoke()
    {
        // update retries the lambda on concurrent change, so it must stay side-effect free.
        stateHolder.stateFlow.update { prev ->
            // check box에 대한 내부 변수 업데이트
            val checked = !prev.optionChecked
            // when the check is required (monthly), confirming follows the check box; otherwise it is always allowed
            prev.copy(
                optionChecked = checked,
                enableConfirm = if (prev.isMonthly) checked else true)
        }
    }
}
