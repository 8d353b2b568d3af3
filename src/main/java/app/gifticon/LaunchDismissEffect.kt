/*
 * Hides the bottom sheet in the given scope when invoked, without waiting for it.
 */
package app.gifticon

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class LaunchDismissEffect(
    private val scope: CoroutineScope,
    private val snackbarState: androidx.compose.material.ModalBottomSheetState,
) : () -> Unit {
    override fun invoke() {
        // launch returns at once; hide() suspends inside the new coroutine.
        scope.launch { DismissEffect(snackbarState) }
    }
}
