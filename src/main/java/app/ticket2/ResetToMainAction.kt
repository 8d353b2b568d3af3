/*
 * Sets the selected help topic to null and switches the shared screen state to the Main tab.
 */
package app.ticket2

import androidx.compose.runtime.MutableState

/**
 * 화면 초기화 및 메인 이동 처리기
 */
internal class ResetToMainAction(
    private val selectedOptionState: MutableState<ParkingPassType.PassHelpTopic?>,
    private val screenState: MutableState<TicketScreenTab>
) : () -> Unit {
    override fun invoke() {
        selectedOptionState.value = null
        screenState.value = TicketScreenTab.Main
    }
}
