/*
 * Lays out the notice screen: a header bar, tabs flagged with badges from the notice and event
 * lists, and a pager over both lists whose click, paging and deep-link actions go back to the view
 * model. An error dialog and a snackbar host sit beside the column, and the UI state's toast
 * message drives the snackbar.
 */
package app.notice

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.zoom.headerBar
import app.zoom.ErrorDialog
import app.zoom.snackbarHost
import com.velmevia.mobile.R

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun NoticeScreenContent(
    uiState: NoticeListViewModel.UiState,
    dialogState: SnackbarHostState,
    onBack: () -> Unit,
    pagerState: PagerState,
    noticeTypes: Array<NoticeType>,
    listStates: Array<LazyListState>,
    onMoveReferral: (String) -> Unit,
    viewModel: NoticeListViewModel,
    context: Context
) {
    Column(modifier = Modifier) {
        headerBar(stringResource(R.string.menu_notice), onIconClick = { onBack() })
        // Badge flags are ordered notice then event, the same order as the list values passed to
        // the pager.
        val stickyIndices = arrayOf(uiState.noticeValue.anyBadge, uiState.eventValue.anyBadge)
        NoticeTabs(pagerState, noticeTypes, stickyIndices)
        NoticePager(
            pagerState, listStates,
            arrayOf(uiState.noticeValue, uiState.eventValue),
            onListItemClick = NoticeIdHandler(viewModel),
            onLastPage = LoadMoreAction(viewModel),
            onMoveReferral = onMoveReferral,
            onActionDeepLink = SearchSubmitHandler(viewModel, context)
        )
    }
    ErrorDialog(uiState.errorMessage, onClick = ResetStateAction(viewModel))
    snackbarHost(dialogState)
    // Keyed on the message, so the effect reruns only when the text changes. Empty text shows
    // nothing, and any visible snackbar is dismissed first so the new one is not queued behind it.
    LaunchedEffect(uiState.toastMessage) {
        if (uiState.toastMessage.isEmpty()) return@LaunchedEffect
        dialogState.currentSnackbarData?.dismiss()
        dialogState.showSnackbar(uiState.toastMessage, duration = SnackbarDuration.Short)
    }
}
