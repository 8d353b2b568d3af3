/*
 * Places the payment screen inside ModalSheetLayout, passing it the sheet state, the bottom-sheet
 * content and the scaffold content. Both lambdas are passed by position, so their order must match
 * ModalSheetLayout's parameters.
 */
package app.payment.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.payment.TicketPaymentViewModel
import app.zoom.ModalSheetLayout

@Composable
fun TicketPaymentLayout(
    sheetState: androidx.compose.material.ModalBottomSheetState,
    uiState: State<TicketPaymentViewModel.UiState>,
    viewModel: TicketPaymentViewModel,
    focusManager: androidx.compose.ui.focus.FocusManager,
    onBack: () -> Unit
) {
    ModalSheetLayout(
        sheetState,
        { BottomSheetContent(uiState, viewModel) },
        { TicketScaffoldContent(focusManager, uiState, viewModel, onBack) }
    )
}
