/*
 * Function object that drops focus without forcing it, used as the model field's keyboard action.
 */
package app.ticket2

import androidx.compose.ui.focus.FocusManager

@Suppress("UNCHECKED_CAST")
internal class HideSheetAction(
    private val focusManager: FocusManager
) : () -> Unit {
    override fun invoke() {
        focusManager.clearFocus(false)
    }
}
