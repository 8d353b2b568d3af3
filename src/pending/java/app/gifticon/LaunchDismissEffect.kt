package app.gifticon

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class LaunchDismissEffect(
    private val scope: CoroutineScope,
    private val snackbarState: o0.a2_2,
) : () -> Unit {
    /**
     * Runs on scope, so the caller returns before the effect finishes.
     */
    override fun invoke() {
        scope.launch { DismissEffect(snackbarState) }
    }
}
