/*
 * Verifies the entered code, sending the phone number and the stored countDown value; the results
 * go to VerifyPhoneCollector.
 */
package account.modifyphone

internal suspend fun ModifyPhoneViewModel.verifyPhoneCoroutine() {
    repository.verifyPhoneAuthCode(uiState.value.phoneFieldValue.inputValue, uiState.value.phoneAuthFieldValue.inputValue, countDown.value).collect(VerifyPhoneCollector(this))
}
