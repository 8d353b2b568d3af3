/*
 * Flips isFlagOn in the view model's UI state through an update each time it is invoked.
 */
package app.gifticon

import kotlinx.coroutines.flow.update

private class ToggleFlagUpdater(
    private val viewModel: ExchangeViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.uiState.update { uiState ->
        uiState.copy(isFlagOn = !uiState.isFlagOn)
    }
}
