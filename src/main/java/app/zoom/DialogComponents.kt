/*
 * Builds the app's modal dialogs on Compose's Dialog window, each drawn as a rounded panel at most
 * 328dp wide on the theme's dialog background. ConfirmDialog is the general two-button form, and
 * ErrorDialog narrows it to a single confirm button. InputDialog wraps a labeled text field with
 * one confirm button, SingleChoiceDialog picks one entry from a list, and DialogContainer supplies
 * only the panel for the caller's content. None of them keeps its own shown or hidden state, so a
 * dialog stays on screen until the caller stops composing it, usually after its callback fires.
 */
package app.zoom

import androidx.compose.foundation.clickable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.velmevia.mobile.R
import kotlinx.coroutines.delay
import app.theme.AppTheme
import app.theme.LocalAppColors

/**
 * Shows a message with confirm and dismiss buttons and an optional neutral link below the panel.
 * Confirm reports true and every other way out reports false.
 */
@Composable
fun ConfirmDialog(title: String, message: String, textAlign: TextAlign = TextAlign.Center, confirmText: String = stringResource(R.string.confirm), dismissText: String = stringResource(R.string.cancel), neutralText: String? = null, dismissible: Boolean = false, onClick: (Boolean) -> Unit) {
    // This fires only for a back press or an outside tap, and those close the dialog only when
    // dismissible is true. With dismissible false, the callback comes solely from the buttons.
    Dialog(onDismissRequest = { onClick(false) }, properties = DialogProperties(dismissOnBackPress = dismissible, dismissOnClickOutside = dismissible)) {
        Column {
            Column(Modifier.widthIn(max = 328.dp).background(AppTheme.colors.dialogBackground, RoundedCornerShape(10.dp))) {
                Spacer(Modifier.size(4.dp))
                Column(Modifier.padding(horizontal = 20.dp).fillMaxWidth()) {
                    // An empty title drops both the heading and its 24dp spacer, so the message
                    // then sits 20dp below the 4dp top spacer.
                    if (title.isNotEmpty()) {
                        Spacer(Modifier.size(24.dp))
                        Text(title, Modifier.fillMaxWidth(), color = AppTheme.colors.textPrimary, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, style = AppTheme.typography.title)
                    }
                    Spacer(Modifier.size(20.dp))
                    Text(message, Modifier.fillMaxWidth(), color = AppTheme.colors.textPrimary, textAlign = textAlign, style = AppTheme.typography.body)
                }
                Spacer(Modifier.size(24.dp))
                Row {
                    Spacer(Modifier.size(12.dp))
                    // The dismiss button is only shown when it has a label
                    if (dismissText.isNotEmpty()) {
                        // Both buttons use weight(1f), so they split the row evenly. Without the
                        // dismiss button, the confirm button takes the whole width between the
                        // 12dp margins.
                        Box(Modifier.weight(1f).height(52.dp).background(AppTheme.colors.secondary, RoundedCornerShape(6.dp)).clickable { onClick(false) }) { Text(dismissText, Modifier.align(Alignment.Center), color = AppTheme.colors.textPrimary, textAlign = TextAlign.Center, style = AppTheme.typography.body) }
                        Spacer(Modifier.size(8.dp))
                    }
                    Box(Modifier.weight(1f).height(52.dp).background(AppTheme.colors.primary, RoundedCornerShape(6.dp)).clickable { onClick(true) }) { Text(confirmText, Modifier.align(Alignment.Center), color = AppTheme.colors.onPrimary, textAlign = TextAlign.Center, style = AppTheme.typography.body) }
                    Spacer(Modifier.size(12.dp))
                }
                Spacer(Modifier.size(16.dp))
            }
            // The neutral link sits outside the rounded panel, below it. It reports false exactly
            // like the dismiss button, so the caller cannot tell the two apart.
            neutralText?.let {
                Box(Modifier.clickable { onClick(false) }.fillMaxWidth().padding(vertical = 16.dp)) { Text(it, Modifier.align(Alignment.Center), textDecoration = TextDecoration.Underline, textAlign = TextAlign.Center, style = AppTheme.typography.caption.copy(color = AppTheme.colors.onPrimary)) }
            }
        }
    }
}

/**
 * Renders nothing when errorMessage is empty, so callers can compose it unconditionally with their
 * current error text. The empty dismissText hides the dismiss button, only a true result reaches
 * onClick, and an empty confirmText falls back to the confirm string resource.
 */
@Composable
fun ErrorDialog(errorMessage: String, title: String = "", confirmText: String = "", onClick: () -> Unit) {
    if (errorMessage.isNotEmpty()) ConfirmDialog(title, errorMessage, confirmText = confirmText.ifEmpty { stringResource(R.string.confirm) }, dismissText = "") { if (it) onClick() }
}

/**
 * Shows a text field with one confirm button, reporting true from that button and false from a
 * dismissal. isError decides whether a back press or an outside tap closes the dialog, while
 * isPassword decides whether the confirm button is enabled. The caller holds the value and updates
 * it through onValueChange.
 */
@Composable
fun InputDialog(title: String, value: String, hint: String, maxLines: Int, isPassword: Boolean, isError: Boolean = true, errorText: String = "", supportingText: String = "", confirmText: String = stringResource(R.string.confirm), onValueChange: (String) -> Unit, onClick: (Boolean) -> Unit) {
    // Remembered so the same requester survives recomposition, and the delayed focus request below
    // targets the field it was passed to.
    val focusRequester = remember { FocusRequester() }
    Dialog(onDismissRequest = { onClick(false) }, properties = DialogProperties(dismissOnBackPress = isError, dismissOnClickOutside = isError)) {
        Column(Modifier.widthIn(max = 328.dp).background(AppTheme.colors.dialogBackground, RoundedCornerShape(10.dp))) {
            Column(Modifier.padding(horizontal = 20.dp)) {
                Spacer(Modifier.height(24.dp))
                // supportingText is passed on as the field's label and errorText as its
                // supportingText. singleLine is true only for maxLines 1, so maxLines 3 gives
                // false.
                LabeledTextField(title = title, value = value, hint = hint, label = supportingText, supportingText = errorText, singleLine = maxLines == 1, focusRequester = focusRequester, onValueChange = onValueChange)
            }
            Spacer(Modifier.height(20.dp))
            Row {
                val buttonColor: Color
                val textColor: Color
                // With isPassword false, the button uses the secondary and disabled-text colors
                // and the clickable below is disabled, so taps do nothing.
                if (isPassword) {
                    buttonColor = AppTheme.colors.primary
                    textColor = AppTheme.colors.onPrimary
                } else {
                    buttonColor = AppTheme.colors.secondary
                    textColor = AppTheme.colors.textDisabled
                }
                Spacer(Modifier.size(12.dp))
                Box(Modifier.weight(1f).height(52.dp).background(buttonColor, RoundedCornerShape(6.dp)).clickable(enabled = isPassword) { onClick(true) }) { Text(confirmText, Modifier.align(Alignment.Center), color = textColor, textAlign = TextAlign.Center, style = AppTheme.typography.body) }
                Spacer(Modifier.size(12.dp))
            }
            Spacer(Modifier.size(16.dp))
        }
    }
    // Focus the input shortly after the dialog has been shown
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) starts once when the dialog enters composition and does not restart
        // on recomposition, so typing never re-triggers the focus request.
        delay(250L)
        focusRequester.requestFocus()
    }
}

/**
 * Lists entries to pick one. It reports the chosen index on confirm, or -1 when dismissed by a
 * back press or an outside tap.
 */
@Composable
fun SingleChoiceDialog(title: String, contents: List<String>, confirmText: String = stringResource(R.string.confirm), onClick: (Int) -> Unit) {
    // -1 means nothing is picked yet. Tapping row i sets it to i, so tapping the third entry gives
    // 2, and the remembered value survives recomposition.
    var selectedIndex by remember { mutableStateOf(-1) }
    Dialog(onDismissRequest = { onClick(-1) }, properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true)) {
        Column(Modifier.widthIn(max = 328.dp).background(AppTheme.colors.dialogBackground, RoundedCornerShape(10.dp))) {
            Spacer(Modifier.height(24.dp))
            Text(title, Modifier.padding(horizontal = 20.dp), style = AppTheme.typography.title.copy(color = AppTheme.colors.textPrimary, fontWeight = FontWeight.Bold))
            Spacer(Modifier.height(16.dp))
            // Rows are built by index over contents.size, so an empty list shows no rows and
            // nothing can enable the confirm button.
            LazyColumn { items(contents.size) { Row(Modifier.fillMaxWidth().clickable { selectedIndex = it }) { Text(contents[it], color = AppTheme.colors.textPrimary, style = AppTheme.typography.body) } } }
            Spacer(Modifier.height(12.dp))
            Row {
                val buttonColor: Color
                val textColor: Color
                // The same check both colors and enables the button, so the button only reports an
                // index that a row tap has set.
                if (selectedIndex > -1) {
                    buttonColor = AppTheme.colors.primary
                    textColor = AppTheme.colors.onPrimary
                } else {
                    buttonColor = AppTheme.colors.secondary
                    textColor = AppTheme.colors.textDisabled
                }
                Spacer(Modifier.size(12.dp))
                Box(Modifier.weight(1f).height(52.dp).background(buttonColor, RoundedCornerShape(6.dp)).clickable(enabled = selectedIndex > -1) { onClick(selectedIndex) }) { Text(confirmText, Modifier.align(Alignment.Center), color = textColor, textAlign = TextAlign.Center, style = AppTheme.typography.body) }
                Spacer(Modifier.size(12.dp))
            }
            Spacer(Modifier.size(16.dp))
        }
    }
}

/**
 * Supplies just the bounded, rounded panel and lets content lay out inside its column. A back
 * press or an outside tap calls onDismissRequest only when dismissible is true.
 */
@Composable
fun DialogContainer(dismissible: Boolean = false, onDismissRequest: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    Dialog(onDismissRequest = onDismissRequest, properties = DialogProperties(dismissOnBackPress = dismissible, dismissOnClickOutside = dismissible)) {
        Column(Modifier.widthIn(max = 328.dp).background(LocalAppColors.current.dialogBackground, RoundedCornerShape(10.dp))) { content() }
    }
}
