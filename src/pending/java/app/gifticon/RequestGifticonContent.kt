/*
 * Lays out the gifticon exchange screen from the view model's UiState: a header, a scrolling area
 * with the points summary and voucher list, and the agreement section below it. Each user action
 * is passed through updater objects built around the view model. Outside the layout, an error
 * dialog and a snackbar host are emitted, and two keyed effects turn the showToast and
 * requestComplete flags into a snackbar and a completion callback.
 */
package app.gifticon

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import app.zoom.ErrorDialog
import app.zoom.headerBar
import app.zoom.snackbarHost
import kotlinx.coroutines.CoroutineScope

/**
 * 바우처 교환 화면 컨텐츠 Composable
 */
@Composable
private fun RequestGifticonContent(
    uiState: State<RequestGifticonViewModel.UiState>,
    scrollState: ScrollState,
    viewModel: RequestGifticonViewModel,
    scaffoldState: ScaffoldState,
    snackbarHostState: SnackbarHostState,
    scope: CoroutineScope,
    headerOnClick: () -> Unit,
    onRequestComplete: () -> Unit
) {
    Column {
        headerBar(title = "문화상품권 전환", onIconClick = headerOnClick)
        // weight(1f) gives the scrolling area the height left after the header and agreement
        // section, so the agreement section stays visible at the bottom.
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .weight(1f)
        ) {
            // Reads uiState.value directly, so this composable recomposes whenever the state
            // changes.
            showPointsSummary(uiState.value.totalSavingPoint, uiState.value.phoneNumber)

            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(10.dp)
                    .background(AppTheme.shapesLocal.current.background, RectangleShape)
            )

            // 바우처 목록
            showVoucherList(
                vouchers = uiState.value.items,
                quantityUpdater = GifticonQuantityUpdater(viewModel)
            )

            Spacer(modifier = Modifier.height(16.dp))
        }

        // 동의 체크박스
        showAgreementCheckbox(
            btnText = uiState.value.btnText,
            btnEnabled = uiState.value.btnEnabled,
            optionChecked = uiState.value.optionChecked,
            noticeDialogVisible = uiState.value.noticeVisible,
            checkboxUpdater = SelectAllUpdater(viewModel),
            dialogStateUpdater = ToggleFlagUpdater(viewModel),
            noticeButtonTapped = LaunchDismissEffect(scaffoldState, scope)
        )
    }

    // 오류 다이얼로그
    ErrorDialog(
        message = uiState.value.errorMessage,
        action = uiState.value.errorDialogBtnText,
        content = ErrorDialogDismissUpdater(viewModel)
    )
    snackbarHost(snackbarHostState)

    // 토스트 메시지 표시
    LaunchedEffect(uiState.value.showToast) {
        // The effect restarts only when showToast changes, so a new message while showToast is
        // already true shows nothing; an empty message is also skipped.
        if (uiState.value.showToast && uiState.value.toastMessage.isNotEmpty()) {
            snackbarHostState.showSnackbar(uiState.value.toastMessage)
        }
    }

    // 요청 완료 시 이동
    LaunchedEffect(uiState.value.requestComplete) {
        // Runs once each time requestComplete changes to true; a false value does nothing.
        if (uiState.value.requestComplete) {
            onRequestComplete()
        }
    }
}
