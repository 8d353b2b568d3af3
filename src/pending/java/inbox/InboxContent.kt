/*
 * Lays out the inbox screen from uiState and forwards user actions to the view model. A column
 * stacks the header, the tab row, an optional notification banner and the pager, and the tab row
 * and pager share one PagerState. The error dialog, snackbar host, toast effect and settings
 * prompt are placed after the column. Values are read from uiState.value during composition, so a
 * state change recomposes the parts that read it.
 */
package inbox

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.viewModelScope
import com.velmevia.mobile.R
import com.velmevia.mobile.profile.inbox.InboxCategory
import app.zoom.snackbarHost
import app.zoom.headerBar
import app.zoom.ConfirmDialog
import app.zoom.ErrorDialog
import app.zoom.NotificationOffBanner
import kotlinx.coroutines.launch

class InboxContent(
    val navigator: SnackbarHostState,
    val uiState: State<InboxViewModel.UiState>,
    val onAlarmClick: () -> Unit,
    val listState: PagerState,
    val inboxTabs: Array<InboxCategory>,
    val tabLabels: Array<LazyListState>,
    val actions: InboxViewModel,
    val context: Context,
) {
    @Composable
    fun Content() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            headerBar(
                title = stringResource(R.string.menu_alarm),
                onIconClick = onAlarmClick,
            )

            // Badge flags are in the same order as tabStates below, notice first and event second,
            // and each position pairs with the tab at that index.
            val tabBadges = arrayOf(
                uiState.value.noticeValue.anyBadges,
                uiState.value.eventValue.anyBadges,
            )

            InboxTabs(
                pagerState = listState,
                tabs = inboxTabs,
                badges = tabBadges,
            )

            if (!uiState.value.notificationEnabled) {
                NotificationOffBanner(
                    onClick = {
                        actions.viewModelScope.launch {
                            // Consent is recorded first, and the system settings screen opens only
                            // if notifications are still off at the device level.
                            actions.updateNotificationConsent(true)

                            if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                                context.openAppNotificationSettings()
                            }
                        }
                    }
                )
            }

            InboxPager(
                pagerState = listState,
                tabTitles = tabLabels,
                tabStates = arrayOf(
                    uiState.value.noticeValue,
                    uiState.value.eventValue,
                ),
                tabIndicatorHeight = if (uiState.value.notificationEnabled) 8.dp else 0.dp,
                onItemClick = { item ->
                    actions.actionEnGageInboxItem(item, context)
                },
                onDeepLinkClick = { url ->
                    actions.openDeepLink(url)
                },
            )
        }

        // Dismissing asks the view model to clear the message.
        ErrorDialog(
            errorMessage = uiState.value.errorMessage,
            onErrorDismiss = {
                actions.clearError()
            }
        )

        snackbarHost(navigator)

        // The effect restarts only when the message text changes, so the same text posted twice in
        // a row shows once, and an empty message shows nothing.
        LaunchedEffect(uiState.value.toastMessage) {
            if (uiState.value.toastMessage.isNotEmpty()) {
                navigator.showSnackbar(uiState.value.toastMessage)
            }
        }

        if (uiState.value.showNotificationSettingPopup) {
            // Shown while the flag is set. Confirming opens the app's notification settings and
            // does not clear the flag here.
            ConfirmDialog(
                title = "기기 알림을 허용해 주세요",
                body = "푸시 알림 제공을 위해\n알림 권한이 필요합니다.",
                confirmText = "허용하기",
                onConfirmClick = {
                    actions.viewModelScope.launch {
                        context.openAppNotificationSettings()
                    }
                }
            )
        }
    }
}
