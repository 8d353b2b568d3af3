/*
 * Draws a purchase-ticket notice screen from a single UiState snapshot held in a Compose State, so
 * the screen recomposes whenever that state changes. The layout is a vertical stack: a header, a
 * scrollable body with an image, title, optional subtitle and ticket rows, a fixed list of common
 * notices, and, outside remind mode, an option checkbox and a confirm button. Close and confirm
 * taps go out through the nullable callbacks, which become no-ops when null. Taps on the option
 * row are routed through PurchaseNoticeStateUpdater built from the passed view model.
 */
package ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.velmevia.mobile.R
import app.zoom.BulletedContent
import app.zoom.ButtonContent
import app.zoom.TitleAlign
import app.zoom.headerBar
import app.zoom.noRippleClickable
import app.theme.AppTheme
import ui.PurchaseNoticeViewModel.UiState

@Composable
internal fun PurchaseTicketNoticeContent(
    state: State<UiState>,
    onCloseClick: (() -> Unit)?,
    modifier: ScrollState,
    onLinkClick: (() -> Unit)?,
    actions: PurchaseNoticeViewModel,
) {
    Column {
        // Remind mode uses an untitled, centred header whose close icon calls onCloseClick through
        // trailing; the normal header shows the dialog title and wires onCloseClick to
        // onIconClick.
        if (state.value.isRemind) {
            headerBar(
                title = "",
                icon = R.drawable.icn_close_24,
                style = TitleAlign.CENTER,
                trailing = onCloseClick ?: {}
            )
        } else {
            headerBar(
                title = stringResource(R.string.purchase_ticket_notice_dialog_title),
                onIconClick = onCloseClick ?: {}
            )
        }
        // weight(1f) gives the scrolling body only the height left after the common notices and
        // the bottom block are measured, so those stay pinned below it. The ScrollState arrives
        // through the parameter named modifier.
        Column(Modifier.weight(1f).verticalScroll(modifier)) {
            Spacer(Modifier.height(20.dp))
            Image(
                painter = painterResource(R.drawable.img_notice_medium),
                contentDescription = null,
                modifier = Modifier.padding(start = 38.dp)
            )
            Spacer(Modifier.height(16.dp))
            Text(
                text = state.value.title,
                style = AppTheme.typography.h2Style.copy(color = AppTheme.colors.tint, fontWeight = FontWeight.Bold),
                modifier = Modifier.padding(start = 30.dp, end = 20.dp)
            )
            // A null contentResId skips both the subtitle and its 4dp spacer.
            state.value.contentResId?.let {
                Spacer(Modifier.height(4.dp))
                Text(
                    text = stringResource(it),
                    style = AppTheme.typography.body3Style.copy(color = AppTheme.colors.poi),
                    modifier = Modifier.padding(start = 30.dp, end = 20.dp)
                )
            }
            Spacer(Modifier.height(28.dp))
            state.value.noticeItems.forEach {
                TicketItemRow(it)
            }
        }
        // The list is read once so the lastIndex check refers to the same list being iterated.
        val commonNoticeItems = state.value.commonNoticeItems
        Column(
            Modifier
                .padding(start = 16.dp, end = 16.dp)
        ) {
            commonNoticeItems.forEachIndexed { index, it ->
                BulletedContent(it.description, AppTheme.typography.body3Style, AppTheme.colors.tint)
                // Spacers go only between items: three notices give two spacers, one notice gives
                // none, and an empty list draws nothing.
                if (index != commonNoticeItems.lastIndex) {
                    Spacer(Modifier.height(4.dp /** 중간 아이템 간 간격 (line spacing) */))
                }
            }
        }
        Spacer(Modifier.height(16.dp))
        // In remind mode the whole option and confirm block is left out, so the header close
        // action is the only way out.
        if (!state.value.isRemind) {
            // The variant background marks the block only while the option row is present;
            // otherwise it matches the screen background.
            val backgroundColor =
                if (state.value.optionVisible) AppTheme.colors.backgroundVariant else AppTheme.colors.background
            Column(Modifier.background(backgroundColor)) {
                if (state.value.optionVisible) {
                    // 옵션 체크 행: 클릭 시 체크 상태 변경
                    Row(
                        Modifier
                            .noRippleClickable { PurchaseNoticeStateUpdater(actions)() }
                            .padding(16.dp)
                    ) {
                        // These vals are assigned exactly once in each branch, which Kotlin's
                        // definite-assignment rule checks.
                        val checkboxTint: Color
                        val checkboxIconRes: Int
                        if (state.value.optionChecked) {
                            checkboxTint = AppTheme.colors.primary
                            checkboxIconRes = R.drawable.icn_checkbox_rectangle_on_24
                        } else {
                            checkboxTint = AppTheme.colors.iconDisabled
                            checkboxIconRes = R.drawable.icn_checkbox_rectangle_off_24
                        }
                        Icon(
                            painterResource(checkboxIconRes),
                            null,
                            Modifier.align(Alignment.CenterVertically),
                            checkboxTint
                        )
                        Spacer(Modifier.width(6.dp))
                        Text(
                            stringResource(state.value.optionTextResId),
                            Modifier.align(Alignment.CenterVertically),
                            style = AppTheme.typography.body2Style.copy(color = AppTheme.colors.tint)
                        )
                    }
                }
                // enableConfirm sets both colour pairs and the button's enabled flag, so the
                // button's look and its enabled flag follow the same value.
                val buttonColor: Color
                val buttonTextColor: Color
                if (state.value.enableConfirm) {
                    buttonColor = AppTheme.colors.primary
                    buttonTextColor = AppTheme.colors.onPrimary
                } else {
                    buttonColor = AppTheme.colors.background
                    buttonTextColor = AppTheme.colors.onDisabled
                }
                // The button colour is passed as iconColor. A null onLinkClick becomes an empty
                // lambda, so a tap then does nothing.
                ButtonContent(
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 12.dp).fillMaxWidth(),
                    text = stringResource(state.value.confirmTextResId),
                    textColor = buttonTextColor,
                    iconColor = buttonColor,
                    enabled = state.value.enableConfirm,
                    onClick = onLinkClick ?: {}
                )
            }
        }
    }
}
