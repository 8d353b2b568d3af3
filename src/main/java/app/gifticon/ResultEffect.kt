/*
 * Calls onDone only if the state read at call time reports isDone.
 */
package app.gifticon

import androidx.compose.runtime.State

private suspend fun ResultEffect(
    state: State<ExchangeViewModel.UiState>,
    onDone: () -> Unit,
) {
    if (state.value.isDone) onDone()
}
