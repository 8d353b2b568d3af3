/*
 * Builds the card management screen: a column with a header, the card list or empty view, and an
 * add button, with overlays driven by the UI state on top. Each dialog shows only while its state
 * field is non-null. Toast messages go to a snackbar, and a centered loading animation sits above
 * everything. User actions reach the view model as CreditCardAction events through small callback
 * classes.
 */
package creditcard

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.zoom.ConfirmDialog
import app.zoom.headerBar
import app.zoom.TextActionButton
import components.showLoadingAnimation
import app.zoom.snackbarHost

@Composable
fun CreditCardManageContent(
    state: CreditCardManageViewModel.UiState,
    snackbarHostState: SnackbarHostState,
    onAddCard: () -> Unit,
    viewModel: CreditCardManageViewModel,
    uiState: State<CreditCardManageViewModel.UiState>
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        headerBar(title = "내 카드 관리", onIconClick = onAddCard)

        // Crossfades only when the list switches between empty and non-empty, not on every change
        // to the cards.
        Crossfade(
            targetState = state.cardList.isEmpty(),
            modifier = Modifier.weight(1f),
            label = "CrossfadeEmptyView"
        ) { isEmpty ->
            CardListCrossfade(isEmpty, state, viewModel)
        }

        TextActionButton(
            enabled = true,
            text = "카드 추가하기",
            onClick = AddCardClick(viewModel)
        )
    }

    state.alertDialogState?.let {
        ConfirmDialog(
            title = it.title,
            message = it.message,
            confirmText = it.positiveBtnText,
            dismissText = it.negativeBtnText,
            onClick = it.action,
        )
    }

    state.editCardState?.let {
        NickNameEditDialog(
            nickname = it.nickname,
            errorMessage = it.errorMessage,
            onClick = NicknameChanged(viewModel),
        )
    }

    snackbarHost(snackbarHostState)

    // Restarts when toastMessage changes; an unchanged message does not relaunch the effect.
    LaunchedEffect(key1 = state.toastMessage) {
        ShowMessageEffect(state, viewModel, snackbarHostState)
    }

    // 중앙 Progress
    Box(modifier = Modifier.fillMaxSize()) {
        // Takes the loading flag from the State holder, not from the state snapshot.
        showLoadingAnimation(
            modifier = Modifier.align(Alignment.Center),
            isVisible = uiState.value.isProceeding,
        )
    }
}
