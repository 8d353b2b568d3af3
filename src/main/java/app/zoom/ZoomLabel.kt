/*
 * A composable that passes its label to showMessage.
 */
package app.zoom

import androidx.compose.runtime.Composable

@Composable
fun ZoomLabel(label: String) {
    showMessage(label)
}
