package app.gifticon

import kotlinx.coroutines.flow.update

private class SelectAllUpdater(
    private val viewModel: ExchangeViewModel,
) : () -> Unit {
    /**
     * hasAny is computed against the flag's new value, which is the negation of the old one.
     */
    override fun invoke() = viewModel.uiState.update { uiState ->
        // Exchange is only possible once the flag is turned on and some quantity is chosen
        val hasAny = !uiState.canSelectAll && uiState.items.any { it.quantity > 0 }
        uiState.copy(canExchange = hasAny, canSelectAll = !uiState.canSelectAll)
    }
}
