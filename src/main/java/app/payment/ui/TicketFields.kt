/*
 * Renders a ticket summary block: a bold ticket name, a label row paired with a tappable time
 * value, a car-number row, and a thick divider with an animated tooltip laid over it. All state is
 * hoisted, so the caller supplies the strings, two flags and nullable tap callbacks. A null
 * callback hides that row's trailing icon, and tapping the row then does nothing. Empty time or
 * car-number strings are replaced by placeholder text in the placeholder color. The tooltip's
 * visibility comes from the two flags, and onTooltipHide runs once its exit animation has settled.
 */
package app.payment.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterExitState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import app.zoom.ShowMessage
import app.zoom.TooltipAlign
import app.zoom.TooltipSide
import app.zoom.noRippleClickable
import com.velmevia.mobile.R

/**
 * The three tap callbacks are nullable so the caller can mark a row as non-interactive, while
 * onTooltipHide is always required.
 */
@Composable
fun TicketFields(
    ticketName: String,
    timeTitle: String,
    timeValue: String,
    carNumber: String,
    ticketNameEnabled: Boolean,
    carNumberEnabled: Boolean,
    onNameTap: (() -> Unit)?,
    onTimeTap: (() -> Unit)?,
    onCarNumberTap: (() -> Unit)?,
    onTooltipHide: () -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = ticketName,
            modifier = Modifier.padding(horizontal = 16.dp),
            style = AppTheme.typography.h3.copy(color = AppTheme.colors.textPrimary, fontWeight = FontWeight.Bold)
        )
        Spacer(modifier = Modifier.height(5.dp))

        Row(modifier = Modifier.fillMaxWidth()) {
            Spacer(modifier = Modifier.width(12.dp))
            // Tapping this label row calls onNameTap, even though the text it shows is timeTitle.
            // The 12dp and 4dp spacers add up to 16dp, which lines the label up with the ticket
            // name's 16dp horizontal padding, and the 5dp vertical padding enlarges the tap area.
            Row(modifier = Modifier.noRippleClickable { onNameTap?.invoke() }.align(Alignment.CenterVertically).padding(vertical = 5.dp)) {
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = timeTitle,
                    modifier = Modifier.align(Alignment.CenterVertically),
                    style = AppTheme.typography.body1.copy(color = AppTheme.colors.textSecondary)
                )
                // The help icon appears only when onNameTap is set, so it marks the label as
                // tappable.
                if (onNameTap != null) {
                    Spacer(modifier = Modifier.width(2.dp))
                    Icon(
                        painter = painterResource(R.drawable.icn_help_18),
                        contentDescription = null,
                        modifier = Modifier.align(Alignment.CenterVertically),
                        tint = AppTheme.colors.textSecondary
                    )
                }
                Spacer(modifier = Modifier.width(4.dp))
            }
            Spacer(modifier = Modifier.width(8.dp))
            // fillMaxWidth takes the width left over after the label. The text inside has
            // weight(1f) and TextAlign.End, so the value sits against the trailing icon or margin.
            Row(modifier = Modifier.noRippleClickable { onTimeTap?.invoke() }.fillMaxWidth().align(Alignment.CenterVertically).padding(vertical = 5.dp)) {
                // Both the text and the color test the same timeValue, so the placeholder text and
                // its color always switch together.
                Text(
                    text = timeValue.ifEmpty { "시간 설정" },
                    modifier = Modifier.align(Alignment.CenterVertically).weight(1f),
                    style = AppTheme.typography.body1.copy(
                        color = if (timeValue.isEmpty()) AppTheme.colors.textPlaceholder else AppTheme.colors.textPrimary
                    ),
                    textAlign = TextAlign.End
                )
                if (onTimeTap != null) {
                    Spacer(modifier = Modifier.width(6.dp))
                    Icon(
                        painter = painterResource(R.drawable.icn_down_16),
                        contentDescription = null,
                        modifier = Modifier.align(Alignment.CenterVertically),
                        tint = AppTheme.colors.iconSecondary
                    )
                }
                // This trailing 16dp spacer is drawn whether or not the icon is, so the right
                // margin stays 16dp. With the icon present, the text ends 6dp plus the icon width
                // further in.
                Spacer(modifier = Modifier.width(16.dp))
            }
        }

        Row(modifier = Modifier.fillMaxWidth()) {
            // This 16dp matches the 12dp plus 4dp of leading space in the label row above, so both
            // labels start at the same x position.
            Spacer(modifier = Modifier.width(16.dp))
            Text(
                text = "차량번호",
                modifier = Modifier.align(Alignment.CenterVertically),
                style = AppTheme.typography.body1.copy(color = AppTheme.colors.textSecondary)
            )
            Spacer(modifier = Modifier.width(12.dp))
            // The car-number row repeats the time row's layout: a weighted, end-aligned value, a
            // placeholder when the value is empty, and an edit icon only when onCarNumberTap is
            // set.
            Row(modifier = Modifier.noRippleClickable { onCarNumberTap?.invoke() }.fillMaxWidth().align(Alignment.CenterVertically).padding(vertical = 5.dp)) {
                Text(
                    text = carNumber.ifEmpty { "차량번호 등록" },
                    modifier = Modifier.align(Alignment.CenterVertically).weight(1f),
                    style = AppTheme.typography.body1.copy(
                        color = if (carNumber.isEmpty()) AppTheme.colors.textPlaceholder else AppTheme.colors.textPrimary
                    ),
                    textAlign = TextAlign.End
                )
                if (onCarNumberTap != null) {
                    Spacer(modifier = Modifier.width(6.dp))
                    Icon(
                        painter = painterResource(R.drawable.icn_edit_16),
                        contentDescription = null,
                        modifier = Modifier.align(Alignment.CenterVertically),
                        tint = AppTheme.colors.iconSecondary
                    )
                }
                Spacer(modifier = Modifier.width(16.dp))
            }
        }

        // The Box stacks the divider column and the tooltip, so the tooltip overlaps the 19dp gap
        // and divider instead of pushing them down. Its scale origin of TransformOrigin(0.9f, 0f)
        // is near the top-right, which matches its TopEnd alignment.
        Box(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Spacer(modifier = Modifier.height(19.dp))
                Divider(color = AppTheme.colors.divider, thickness = 10.dp)
                Spacer(modifier = Modifier.height(24.dp))
            }
            // Tooltip over the car number field, shown until a car number is confirmed
            androidx.compose.animation.AnimatedVisibility(
                visible = ticketNameEnabled && !carNumberEnabled,
                modifier = Modifier.align(Alignment.TopEnd).padding(end = 16.dp).wrapContentSize(),
                enter = fadeIn() + scaleIn(transformOrigin = TransformOrigin(0.9f, 0f)),
                exit = fadeOut() + scaleOut(transformOrigin = TransformOrigin(0.9f, 0f))
            ) {
                // The wording depends on the current car number. An empty string asks the user to
                // register one, and a non-empty value such as "12가3456" asks the user to confirm
                // it.
                val message = if (carNumber.isEmpty()) "차량번호를 등록해 주세요." else "차량번호가 맞나요?"
                ShowMessage(
                    message,
                    AppTheme.typography.caption2.copy(color = AppTheme.colors.textInverse, fontWeight = FontWeight.SemiBold),
                    AppTheme.colors.tooltipBackground,
                    TooltipSide.TOP,
                    TooltipAlign.END
                )
                // The effect is keyed on transition.currentState, so it restarts each time that
                // state changes. Only PostExit, reached once the fade-out and scale-out have
                // completed, calls onTooltipHide. The callback therefore follows the end of the
                // animation, not the moment visible turns false.
                LaunchedEffect(transition.currentState) {
                    if (transition.currentState == EnterExitState.PostExit) {
                        onTooltipHide()
                    }
                }
            }
        }
    }
}
