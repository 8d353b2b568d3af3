/*
 * Handles the answer to a bookmark removal prompt. A yes starts the removal on the main
 * dispatcher, and either answer clears the pending removeItem.
 */
package bookmark

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class RemoveBookMarkCallback(
    private val viewModel: BookMarkViewModel,
    private val item: BookMarkItem,
) : (Boolean) -> Unit {
    override fun invoke(isOk: Boolean) {
        if (isOk) {
            CoroutineScope(Dispatchers.Main).launch {
                removeBookMarkCoroutine(
                    viewModel = viewModel,
                    item = item,
                )
            }
        }

        // Runs whether or not removal was confirmed, and does not wait for the launched coroutine.
        viewModel.uiState.update { currentState ->
            currentState.copy(
                removeItem = null,
            )
        }
    }
}
