/*
 * Function object for click handlers: focus is dropped without forcing, and only then does
 * onDismiss run.
 */
package app.ticket2

import androidx.compose.ui.focus.FocusManager

// Clears focus, then runs the callback
@Suppress("UNCHECKED_CAST")
internal class DismissSheetAndRun(
    private val focusManager: FocusManager,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        focusManager.clearFocus(false)
        onDismiss()
    }
}
