/*
 * Draws a rounded card that lets the user see and toggle one checked setting and shows the next
 * payment date. It keeps no state of its own. The checkbox row only reports taps through
 * onCheckChanged, and the help icon only reports taps through onHelpClick. The caller has to
 * change isAllSubscriptionChecked and recompose before the checkbox icon and tint change. The card
 * is a column of a top row (checkbox, label, help icon, right-aligned image), a fixed paragraph, a
 * divider and the label-plus-date line.
 */
package app.payment.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.velmevia.mobile.R
import app.zoom.clickableSwitch
import app.zoom.clickable
import common.toFormattedString
import androidx.compose.foundation.Image
import app.theme.AppTheme
import java.util.Date

/**
 * Both callbacks take no arguments, so the caller works out the new checked value itself, usually
 * by negating the value it passed in.
 */
@Composable
fun NextPaymentContent(
    nextPaymentDate: Date,
    isAllSubscriptionChecked: Boolean,
    onCheckChanged: () -> Unit,
    onHelpClick: () -> Unit,
) {
    // The paragraph reuses outerPadding, so its left edge lines up with the checkbox.
    val outerPadding = 16.dp
    // specificPadding sets three gaps: between the checkbox and its label, the minimum gap before
    // the right image, and the space below the top row.
    val specificPadding = 8.dp

    // The date is reformatted on every recomposition with this year.month.day(weekday) pattern,
    // and the result is only used in the last text line.
    val formattedNextPaymentDate = nextPaymentDate.toFormattedString("yy.MM.dd(E)")

    // The background is drawn with a 9dp rounded shape and has no clip, so only the fill is
    // rounded.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.cardBackground, RoundedCornerShape(9.dp))
    ) {
        Spacer(modifier = Modifier.height(12.dp))
        Row(modifier = Modifier.fillMaxWidth()) {
            Spacer(modifier = Modifier.width(outerPadding))
            // The checkbox and its label form one tap target. The help icon sits outside this row,
            // so tapping help never toggles the checkbox.
            Row(
                modifier = Modifier
                    .clickable({ onCheckChanged() }, true)
                    .padding(horizontal = 0.dp, vertical = 0.dp)
                    .align(alignment = Alignment.CenterVertically),
            ) {
                Box(modifier = Modifier.align(alignment = Alignment.CenterVertically)) {
                    // Checkbox icon and tint follow the checked state.
                    val checkboxTint: Color
                    val checkboxIcon: Int
                    if (isAllSubscriptionChecked) {
                        checkboxTint = AppTheme.colors.primary
                        checkboxIcon = R.drawable.icn_checkbox_rectangle_on_24
                    } else {
                        checkboxTint = AppTheme.colors.iconDisabled
                        checkboxIcon = R.drawable.icn_checkbox_rectangle_off_24
                    }
                    Icon(
                        painter = painterResource(id = checkboxIcon),
                        contentDescription = null,
                        modifier = Modifier.align(alignment = Alignment.Center),
                        tint = checkboxTint
                    )
                }
                Spacer(modifier = Modifier.width(specificPadding))
                Text(
                    text = "\uc790\ub3d9\uc5f0\uc7a5 \uc0ac\uc6a9\ud558\uae30",
                    modifier = Modifier.align(alignment = Alignment.CenterVertically),
                    style = AppTheme.typography.subtitle.copy(
                        color = AppTheme.colors.textPrimary,
                        fontWeight = FontWeight.Medium
                    )
                )
            }

            // The help icon has its own click handler and 4dp padding. That padding also adds to
            // the space between the label and the icon.
            Box(
                modifier = Modifier
                    .clickableSwitch(onClick = { onHelpClick() })
                    .padding(4.dp)
                    .align(alignment = Alignment.CenterVertically),
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.icn_help_18),
                    contentDescription = null,
                    tint = AppTheme.colors.iconSecondary
                )
            }
            // The weight takes up all spare width and pushes the image to the right edge. The 8dp
            // minimum keeps a gap between the help icon and the image even when the row is narrow.
            Spacer(modifier = Modifier.widthIn(min = specificPadding).weight(1f))
            Image(
                painter = painterResource(id = R.drawable.icn_extend_date_32),
                contentDescription = null,
                modifier = Modifier.align(alignment = Alignment.CenterVertically)
            )
            // This matches the 16dp on the left, so the top row has the same inset on both sides.
            Spacer(modifier = Modifier.width(outerPadding))
        }
        Spacer(modifier = Modifier.height(specificPadding))

        // The paragraph wraps inside the 16dp horizontal insets and fills the rest of the card
        // width.
        Text(
            text = "\uc790\ub3d9\uc5f0\uc7a5 \uc0ac\uc6a9 \uc2dc \uc815\uae30\uad8c \uc885\ub8cc\uc77c 12\uc77c \uc804 \uc790\ub3d9\uc73c\ub85c \uc5f0\uc7a5\uacb0\uc81c\ub97c \uc9c4\ud589\ud558\uc5ec \uc774\uc6a9\uae30\uac04\uc744 \uc5f0\uc7a5\ud569\ub2c8\ub2e4.",
            modifier = Modifier.padding(horizontal = outerPadding),
            style = AppTheme.typography.body.copy(color = AppTheme.colors.textSecondary)
        )
        // The vertical gaps run 12dp at the top, 8dp after the top row, 12dp before the divider,
        // 10dp after it and 12dp at the bottom.
        Spacer(modifier = Modifier.height(12.dp))
        // The divider has no padding, so it spans the full card width, unlike the inset content
        // above and below it.
        Divider(color = AppTheme.colors.divider, thickness = 1.dp)
        Spacer(modifier = Modifier.height(10.dp))
        // This line uses a 12dp inset, 4dp narrower than the 16dp used by the rows above.
        Box(modifier = Modifier.padding(horizontal = 12.dp)) {
            Text(
                buildAnnotatedString {
                    withStyle(style = SpanStyle(color = AppTheme.colors.primary)) {
                        append("\ub2e4\uc74c \uacb0\uc81c \uc608\uc815\uc77c")
                    }
                    // Only the label above gets the primary color; the colon and date take the
                    // default textSecondary color passed to Text.
                    append(": " + formattedNextPaymentDate)
                },
                style = AppTheme.typography.body,
                color = AppTheme.colors.textSecondary
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
    }
}
