package app.payment.ui

import androidx.activity.k0_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.payment.TicketPaymentViewModel
import app.theme.AppTheme
import app.zoom.clickableDefault

@Composable
fun TicketScaffoldContent(
    focusManager: g1.i_2,
    uiState: State<TicketPaymentViewModel.UiState>,
    viewModel: TicketPaymentViewModel,
    onBack: () -> Unit,
) {
    // The clickable modifier takes the focus manager, so tapping the surface can act on current
    // focus.
    androidx.compose.material.Surface(
        modifier = k0_2.n0(k0_2.H0(Modifier.clickableDefault(focusManager))),
        content = { TicketPaymentBody(uiState, viewModel, onBack) },
        color = AppTheme.colors.background
    )
}
