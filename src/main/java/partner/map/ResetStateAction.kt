/*
 * No-argument callback that rewrites the view model's UI state through a compare-and-set loop.
 */
package partner.map

/**
 * Clears the dialog message in the UI state.
 */
internal class ResetStateAction(
    private val viewModel: PartnerMapViewModel
) : () -> Unit {

    override fun invoke() {
        val uiState = viewModel.uiState
        // Recopies from the latest value whenever compareAndSet fails, so a concurrent update is
        // not lost.
        while (true) {
            val current = uiState.value
            val resetState = current.copy(dialogMessage = "")
            if (uiState.compareAndSet(current, resetState)) break
        }
    }
}
