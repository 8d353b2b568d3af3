/*
 * Builds the notification settings screen from two reusable rows: a checkbox row whose icon and
 * tint follow a checked flag, and a switch row with a title, an optional trailing icon and an
 * optional caption. NotificationSettingScreen collects the view model's state and keeps a modal
 * bottom sheet state that starts hidden. It wraps the settings content in a ModalSheet whose sheet
 * shows a reminder view. That view receives the sheet's visibility and a MasterToggleHandler built
 * from the same sheet state, view model and coroutine scope, so the sheet and the list both work
 * on one shared sheet state.
 */
package app.notification.settings

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.zoom.MarketingNotificationRemindView
import app.zoom.ModalSheet
import app.zoom.clickable
import app.zoom.noRippleClickable
import app.theme.AppTheme
import com.velmevia.mobile.R
import kotlinx.coroutines.launch

@Composable
fun CheckboxRow(title: String, checked: Boolean, onClick: () -> Unit) {
    // Picks the on or off drawable from checked, and the tint below follows the same flag, so icon
    // and color always change together.
    val resource = if (checked)
        R.drawable.icn_checkbox_rectangle_on_18
    else
        R.drawable.icn_checkbox_rectangle_off_18
    val color = if (checked)
        AppTheme.colors.tint
    else
        AppTheme.colors.poi
    // The whole row is the click target, so tapping the title calls onClick just as tapping the
    // box does.
    Row(
        modifier = Modifier.clickable({ onClick() }, true)
    ) {
        Icon(
            painter = painterResource(id = resource),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterVertically),
            tint = color
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = title,
            modifier = Modifier.align(Alignment.CenterVertically),
            style = AppTheme.typography.body1Style.copy(color = AppTheme.colors.textPrimary)
        )
    }
}

@Composable
fun SwitchItem(
    title: String,
    @DrawableRes icon: Int? = null,
    checked: Boolean,
    description: String? = null,
    textDecoration: TextDecoration? = null,
    onClick: () -> Unit = {},
    onCheckedChange: ((Boolean) -> Unit)
) {
    Column(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        Row {
            // The weighted inner row takes only the width left after the 16dp spacer and the 40 by
            // 26dp switch, so a long title wraps rather than pushing the switch off screen.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically)
            ) {
                Text(
                    text = title,
                    modifier = Modifier.align(Alignment.CenterVertically),
                    style = AppTheme.typography.body1Style.copy(color = AppTheme.colors.textPrimary)
                )
                // When an icon is given, it is the only clickable part of the title row, and
                // tapping it calls onClick, not onCheckedChange.
                icon?.let {
                    Spacer(modifier = Modifier.width(3.dp))
                    Icon(
                        painter = painterResource(id = it),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .clickable({ onClick() }, true),
                        tint = AppTheme.colors.textPrimary
                    )
                }
            }
            Spacer(modifier = Modifier.width(16.dp))
            // The switch holds no state of its own. It shows whatever checked is passed in and
            // only changes after the caller feeds back a new value through onCheckedChange.
            // clipToBounds cuts off anything it draws beyond the 40 by 26dp box.
            Switch(
                checked = checked,
                onCheckedChange = onCheckedChange,
                modifier = Modifier
                    .size(40.dp, 26.dp)
                    .clipToBounds(),
                colors = SwitchDefaults.colors(
                    checkedThumbColor = AppTheme.colors.tint,
                    checkedTrackColor = AppTheme.colors.tint,
                    checkedTrackAlpha = 0.38f,
                    uncheckedThumbColor = AppTheme.colors.background,
                    uncheckedTrackColor = AppTheme.colors.uncheckedTrack,
                    uncheckedTrackAlpha = 0.38f
                )
            )
        }

        // A null or empty description skips both the caption and its 6dp spacer, so the row leaves
        // no stray gap.
        if (!description.isNullOrEmpty()) {
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = description,
                // Clickable only when a text decoration is set
                modifier = Modifier.noRippleClickable(textDecoration != null, { onClick() }),
                textDecoration = textDecoration,
                style = AppTheme.typography.caption1Style.copy(color = AppTheme.colors.textSecondary)
            )
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun NotificationSettingScreen(
    viewModel: NotificationSettingViewModel = viewModel(),
    onBackPressed: () -> Unit,
) {
    val scrollState = rememberScrollState()
    val snackbarHostState = remember { SnackbarHostState() }
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    // Starting Hidden keeps the sheet off screen on first composition, and skipHalfExpanded makes
    // opening go straight to fully expanded.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )
    // The scope is cancelled when this composable leaves composition, so any work the handler
    // launches in it stops then too.
    val coroutineScope = rememberCoroutineScope()

    ModalSheet(
        sheetState,
        {
            // The handler is recreated whenever this lambda recomposes. Each copy still wraps the
            // same remembered sheetState, view model and scope.
            MarketingNotificationRemindView(sheetState.isVisible, MasterToggleHandler(sheetState, viewModel, coroutineScope))
        }
    ) {
        Surface(color = AppTheme.colors.background) {
            // Passing the same sheetState here lets the list content and the sheet's own content
            // act on one shared sheet.
            NotificationSettingsScreen(
                snackbarHostState = snackbarHostState,
                sheetState = sheetState,
                onBackClick = onBackPressed,
                scrollState = scrollState,
                viewModel = viewModel,
            )
        }
    }
}
