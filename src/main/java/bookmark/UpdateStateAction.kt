/*
 * Zero-argument function object that sets removeItem to a fixed item by atomically copying the
 * view model's current UI state.
 */
package bookmark

import kotlinx.coroutines.flow.update

internal class UpdateStateAction(
    private val state: BookMarkViewModel,
    private val item: BookMarkItem
) : () -> Unit {
    override fun invoke() {
        state.uiState.update { it.copy(removeItem = item) }
    }
}
