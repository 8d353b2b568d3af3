/*
 * Handles a tapped help topic. The on-site-paid refund topic runs onRefund directly. Any other
 * topic is stored as the selected option, and the screen switches to the FAQ detail tab.
 */
package app.ticket2

import androidx.compose.runtime.MutableState

internal class RefundSelectionHandler(
    private val onRefund: () -> Unit,
    private val selectedOptionState: MutableState<ParkingPassType.PassHelpTopic?>,
    private val screenState: MutableState<TicketScreenTab>
) : (ParkingPassType.PassHelpTopic) -> Unit {
    override fun invoke(topic: ParkingPassType.PassHelpTopic) {
        if (topic == ParkingPassType.PassHelpTopic.REFUND_ON_SITE_PAID) {
            onRefund()
        } else {
            selectedOptionState.value = topic
            screenState.value = TicketScreenTab.FaqDetail
        }
    }
}
