/*
 * Checks visibility only once, before waiting, and returns at once if the sheet is not fully
 * visible.
 */
package app.payment.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.EnterExitState
import kotlinx.coroutines.delay

// 보이는 상태이면 5초 뒤에 onTimeout 을 호출한다
suspend fun DelayedSheetDismissTask(scope: AnimatedVisibilityScope, onTimeout: () -> Unit) {
    if (scope.transition.currentState == EnterExitState.Visible) {
        // If the coroutine is cancelled during this delay, onTimeout is skipped.
        delay(5000L)
        onTimeout()
    }
}
