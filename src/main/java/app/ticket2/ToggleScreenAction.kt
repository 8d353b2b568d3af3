/*
 * Handles a back-style action that leaves the FAQ detail tab for Main, or calls onMain when Main
 * is already showing.
 */
package app.ticket2

import androidx.compose.runtime.MutableState

internal class ToggleScreenAction(
    private val onMain: () -> Unit,
    private val pageState: MutableState<TicketScreenTab>,
) : () -> Unit {
    override fun invoke() {
        val currentTab = pageState.value
        // The when covers both enum values, so every tab has a branch.
        when (currentTab) {
            TicketScreenTab.Main -> onMain()
            TicketScreenTab.FaqDetail -> pageState.value = TicketScreenTab.Main
        }
    }
}
