/*
 * Renders the notification settings screen from the view model's UI state and sends user actions
 * back through handler objects built from that view model. The state is collected once and kept
 * both as a State holder and as a delegated value. Three keyed effects react to changes in the
 * toast message, the marketing popup flag and the bottom sheet's visibility by passing the sheet,
 * snackbar or state to helper tasks. The layout has a fixed header and an optional banner above a
 * scrolling body of service switches and marketing consent controls, with an error dialog and a
 * snackbar host composed after it.
 */
package app.notification.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import app.zoom.headerBar
import app.zoom.StringList
import app.zoom.ErrorDialog
import app.zoom.NotificationOffBanner
import app.zoom.snackbarHost
import com.velmevia.mobile.R
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.material.SnackbarHostState

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NotificationSettingsScreen(
    viewModel: NotificationSettingViewModel,
    onBackClick: () -> Unit,
    snackbarHostState: SnackbarHostState,
    sheetState: ModalBottomSheetState,
    scrollState: ScrollState,
) {
    // ✅ Context
    val context = LocalContext.current

    // The holder itself is kept because the helper tasks and checkbox actions receive it and can
    // read the current value when they run, not the value captured at composition.
    val uiState = viewModel.uiState.collectAsState()
    // Reading through this delegate subscribes the composable, so any new state emitted by the
    // flow triggers recomposition.
    val state by uiState


    // ✅ Snackbar 메시지
    LaunchedEffect(state.toastMessage) {

        // Restarts whenever toastMessage changes; a new message cancels the coroutine still
        // handling the previous one. An empty message (the start, or a reset) shows nothing.
        if (state.toastMessage.isNotEmpty()) dismissLoadingDialogTask(snackbarHostState, uiState)
    }

    // ✅ 바텀시트 처리
    LaunchedEffect(state.showMarketingPopup) {
        // The effect runs once at first composition and again each time showMarketingPopup flips,
        // cancelling any run still in progress.
        applyNotificationChoiceTask(sheetState, uiState)
    }

    // ✅ 바텀시트 표시 상태 변경
    LaunchedEffect(sheetState.isVisible) {
        // Keyed on isVisible, so this runs at first composition and after every show or hide
        // transition of the sheet.
        clearPendingStatusTask(sheetState, uiState, viewModel)
    }

    // The header and banner sit outside the scrolling column, so they stay in place while the
    // settings scroll.
    Column {
        headerBar(title = stringResource(R.string.notification_settings_title), onIconClick = onBackClick)

        // 🔔 알림이 꺼져있을 때 안내
        if (!state.notificationEnabled) {
            // Shown only while notificationEnabled is false, and its handler is built from both
            // the view model and the context.
            NotificationOffBanner(
                onClick = OpenSystemNotificationSettings(viewModel, context)
            )
        }

        // fillMaxSize takes the height left under the header and banner. The hoisted scrollState
        // lets the caller keep or restore the scroll position.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
        ) {

            Spacer(modifier = Modifier.height(16.dp))

            Text(
                modifier = Modifier.padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp),
                text = stringResource(R.string.notification_service_title),
                style = AppTheme.typography.title.copy(color = AppTheme.colors.textPrimary, fontWeight = FontWeight.Bold)
            )

            Spacer(modifier = Modifier.height(12.dp))

            // Each switch shows its own flag's checked value, and the toggle handler expression is
            // evaluated again on each recomposition.
            SwitchItem(
                title = stringResource(R.string.notification_push_notice_title),
                checked = state.pushNotice.checked,
                description = stringResource(R.string.notification_push_notice_content),
                onCheckedChange = PushToggleHandler(viewModel),
            )
            SwitchItem(
                title = stringResource(R.string.notification_push_parking_title),
                checked = state.pushParking.checked,
                description = stringResource(R.string.notification_push_parking_content),
                onCheckedChange = FlagTwoToggleHandler(viewModel),
            )
            SwitchItem(
                title = stringResource(R.string.notification_push_parking_lot_title),
                checked = state.pushParkinglot.checked,
                description = stringResource(R.string.notification_push_parking_lot_content),
                onCheckedChange = FlagThreeToggleHandler(viewModel)
            )
            // Only this switch also carries a help icon and an onClick, built from the context,
            // separate from its toggle handler.
            SwitchItem(
                title = stringResource(R.string.notification_autopay_alarm_title),
                icon = R.drawable.icn_help_24,
                checked = state.allAutoPayAlarm.checked,
                description = stringResource(R.string.notification_autopay_alarm_content),
                onClick = OpenAutoPayNotice(context),
                onCheckedChange = FlagSevenToggleHandler(viewModel)
            )

            // The 18dp gap, a 10dp full-width band in the divider colour and a 30dp gap separate
            // the service section from the marketing section.
            Spacer(modifier = Modifier.height(18.dp))
            // 구분선
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(10.dp)
                    .background(AppTheme.colors.divider)
            )
            Spacer(modifier = Modifier.height(30.dp))

            Text(
                modifier = Modifier.padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp),
                text = stringResource(R.string.notification_marketing_title),
                style = AppTheme.typography.title.copy(color = AppTheme.colors.textPrimary, fontWeight = FontWeight.Bold)
            )
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                modifier = Modifier.padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp),
                text = stringResource(R.string.notification_marketing_content),
                style = AppTheme.typography.body.copy(color = AppTheme.colors.textPrimary))
            Spacer(modifier = Modifier.height(12.dp))

            // The group switch is on when any channel is on. For example, push on with SMS and
            // email off gives true, and it is false only when all three are off.
            val allChecked = state.marketingPush.checked || state.marketingSms.checked || state.marketingEmail.checked
            SwitchItem(
                title = "마케팅 정보 수신 동의",
                checked = allChecked,
                description = "약관동의",
                textDecoration = TextDecoration.Underline,
                onClick = OpenMarketingEula(context),
                onCheckedChange = GroupToggleHandler(viewModel)
            )
            Spacer(modifier = Modifier.height(24.dp))

            Row(modifier = Modifier.padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)) {

                // The push, SMS and email boxes map to the Four, Six and Five actions, each given
                // uiState so it can read the latest flags when clicked.
                CheckboxRow(
                    title = "앱 푸시",
                    checked = state.marketingPush.checked,
                    onClick = FlagFourInverseAction(viewModel, uiState)
                )
                Spacer(modifier = Modifier.width(20.dp))

                CheckboxRow(
                    title = "문자 메시지",
                    checked = state.marketingSms.checked,
                    onClick = FlagSixInverseAction(viewModel, uiState)
                )
                Spacer(modifier = Modifier.width(20.dp))

                CheckboxRow(
                    title = "이메일",
                    checked = state.marketingEmail.checked,
                    onClick = FlagFiveInverseAction(viewModel, uiState)
                )
            }

            Spacer(modifier = Modifier.height(14.dp))

            // This disclaimer is a hard-coded literal, unlike the resource-based titles above.
            Text(
                modifier = Modifier.padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp),
                text = "알림 설정은 실시간으로 반영되지 않아 수신 동의 철회 후에도 일부 알림을 수신하실 수 있습니다.",
                style = AppTheme.typography.body.copy(color = AppTheme.colors.textSecondary))

            Spacer(modifier = Modifier.height(32.dp))

            // background comes before padding in the chain, so the divider colour also fills the
            // 16dp side padding.
            Column(
                modifier = Modifier
                    .background(AppTheme.colors.divider)
                    .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)
            ) {

                Spacer(modifier = Modifier.height(20.dp))

                // ⚠️ 가이드 메시지
                StringList(items = stringArrayResource(R.array.notification_setting_notice))

                Spacer(modifier = Modifier.height(60.dp))
            }

        }
    }

    // Composed outside the layout columns. It receives errorMessage on every recomposition, and
    // its click handler is built from the view model.
    ErrorDialog(
        errorMessage = state.errorMessage,
        onClick = ClearStatusAction(viewModel)
    )

    // Uses the same snackbarHostState that the toast effect passes to its helper.
    snackbarHost(snackbarHostState)
}
