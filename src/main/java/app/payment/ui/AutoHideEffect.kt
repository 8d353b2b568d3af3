package app.payment.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Hides the snackbar five seconds after it has become visible
internal suspend fun AutoHideEffect(
    snapState: androidx.compose.animation.AnimatedVisibilityScope,
    isSnackVisible: MutableState<Boolean>
) {
    // Any state other than Visible returns at once and leaves the flag unchanged.
    if (snapState.transition.currentState == androidx.compose.animation.EnterExitState.Visible) {
        delay(5000L)
        isSnackVisible.value = false
    }
}
