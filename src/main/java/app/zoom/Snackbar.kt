/*
 * Helpers that show messages in the MessageContent style.
 */
package app.zoom

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun showMessage(message: String) {
    // An empty message draws nothing.
    if (message.isEmpty()) return
    MessageContent(message)
}

@Composable
fun snackbarHost(hostState: SnackbarHostState) {
    Box(
        modifier = Modifier
            .fillMaxSize(),
    ) {
        // The host fills the screen and pins each snackbar to the bottom centre, drawing it as a
        // MessageContent card.
        SnackbarHost(
            hostState = hostState,
            modifier = Modifier.align(Alignment.BottomCenter),
            snackbar = { data ->
                MessageContent(data.message)
            })
    }
}
