/*
 * Handles the result of the agreement bottom sheet: it hides the sheet, checks all agreements if
 * the box was ticked, sends an analytics event and moves on to the next step.
 */
package com.velmevia.mobile.intro.signup

import signup.main.AgreementType
import app.analytics.EventBuilder
import app.analytics.ParamKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.ModalBottomSheetState

/** 약관 동의 선택 결과를 처리하고 이벤트를 전송한 뒤 다음 단계로 진행한다. */
internal class ToggleAgreementHandler(
    private val scope: CoroutineScope,
    private val viewModel: SignUpViewModel,
    private val host: ModalBottomSheetState
) : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        // Hiding runs in its own coroutine, so the steps below carry on without waiting for the
        // sheet to close.
        scope.launch {
            host.hide()
        }
        if (isChecked) {
            viewModel.toggleAgreement(AgreementType.ALL)
        }
        viewModel.dismissToast()
        val event = EventBuilder(32)
        event.putInt(ParamKey.PAGE, 0)
        event.putInt(ParamKey.ACT, if (isChecked) 1 else 0)
        event.send()
        viewModel.onNext(fromFirstPage = true)
    }
}
