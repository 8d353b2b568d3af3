/*
 * Wraps the payment body in a Surface painted with the theme background and padded clear of the
 * status and navigation bars.
 */
package app.payment.ui

import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.payment.TicketPaymentViewModel
import app.theme.AppTheme
import app.zoom.clearFocusOnClear

@Composable
fun TicketScaffoldContent(
    focusManager: androidx.compose.ui.focus.FocusManager,
    uiState: State<TicketPaymentViewModel.UiState>,
    viewModel: TicketPaymentViewModel,
    onBack: () -> Unit,
) {
    androidx.compose.material.Surface(
        modifier = Modifier.clearFocusOnClear(focusManager).statusBarsPadding().navigationBarsPadding(),
        content = { TicketPaymentBody(uiState, viewModel, onBack) },
        color = AppTheme.colors.background
    )
}
