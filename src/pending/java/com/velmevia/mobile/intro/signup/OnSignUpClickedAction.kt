package com.velmevia.mobile.intro.signup

import app.analytics.EventBuilder
import app.analytics.ParamKey
import kotlinx.coroutines.flow.update

/** 가입 버튼 클릭 시 마케팅 수신 동의 상태에 따라 다음 단계로 진행하거나 안내 팝업을 띄운다. */
internal class OnSignUpClickedAction(
    private val stateSnapshot: SignUpViewModel.UiState,
    private val viewModel: SignUpViewModel
) : () -> Unit {
    override fun invoke() {
        // && binds tighter than ||, so all three consents must be given, unless the popup was
        // already shown.
        if (stateSnapshot.agreedPush && stateSnapshot.agreedEmail && stateSnapshot.agreedSms || stateSnapshot.shownMarketingPopup) {
            viewModel.onNext(fromFirstPage = false)
        } else {
            // The popup event is sent only when consent is incomplete and the popup has not been
            // shown.
            val event = EventBuilder(31)
            event.putString(ParamKey.PAGE, "")
            event.send()
            // 체크되지 않음을 보여주는 다이얼로그를 표시함
            viewModel.uiState.update { it.copy(showMarketingPopup = true) }
        }
    }
}
