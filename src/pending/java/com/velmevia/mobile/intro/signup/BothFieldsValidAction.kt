package com.velmevia.mobile.intro.signup

import components.FormFieldState

/** 두 입력 필드가 모두 유효할 때만 콜백을 실행한다. */
internal class BothFieldsValidAction(
    private val firstField: FormFieldState,
    private val secondField: FormFieldState,
    private val onBothValid: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // Both fields must be valid at call time; if either is invalid, the callback is silently
        // skipped.
        if (firstField.isValid && secondField.isValid) {
            onBothValid()
        }
    }
}
