/*
 * Callable object that clears focus from the given FocusManager without forcing it.
 */
package app.ticket2

import androidx.compose.ui.focus.FocusManager

/**
 * 포커스 해제 람다
 */
class CloseSheetLambda(private val sheetState: FocusManager) : () -> Unit {
    override fun invoke() {
        sheetState.clearFocus(false)
    }
}
