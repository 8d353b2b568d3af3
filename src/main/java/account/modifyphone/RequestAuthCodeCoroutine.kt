/*
 * Requests an auth code for the entered number; the results go to RequestAuthCodeCollector.
 */
package account.modifyphone

internal suspend fun ModifyPhoneViewModel.requestAuthCodeCoroutine() {
    repository.requestPhoneAuthCode(uiState.value.phoneFieldValue.inputValue).collect(RequestAuthCodeCollector(this))
}
