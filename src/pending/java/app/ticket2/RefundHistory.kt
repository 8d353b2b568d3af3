/*
 * Draws a refund history row in Compose and offers a small helper that reads a boolean state. The
 * composable stacks a dashed divider above a row that pairs a fixed title with the given content
 * text. The only interaction is the caller's callback, which runs when the content side of the row
 * is tapped. readFlag simply returns the current value of the state it is given.
 */
package app.ticket2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.modifier.safeClickable
import app.theme.appColors
import app.theme.appTypography
import app.theme.AppTheme
import com.velmevia.mobile.R

/**
 * Reading value during composition subscribes that composition to later changes of this state.
 */
fun readFlag(state: MutableState<Boolean>): Boolean {
    return state.value
}

// Refund history row: a dashed divider, the title with a bullet icon, and the content text
// with an arrow that opens the refund detail page. Nothing is shown when the content is empty.
@Composable
fun showRefundHistory(
    content: String,
    isHistoryView: Boolean,
    moveRefundDetailPage: () -> Unit
) {
    // Returning early emits no layout at all, so the divider and spacers add no height either.
    if (content.isEmpty()) return
    // The screen width is an Int in dp, read from the current configuration on each composition.
    val lineWidth = LocalConfiguration.current.screenWidthDp
    // The flag only selects the divider color; the layout is the same either way.
    val lineColor = if (isHistoryView) AppTheme.shapesLocal.current.historyDivider else AppTheme.shapesLocal.current.divider

    Column {
        Spacer(modifier = Modifier.height(6.dp))
        // This 1dp-high Spacer only serves as a canvas for the dashed line.
        Spacer(modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .drawBehind {
                    // Dashes and gaps are both 4dp, and phase 0 starts the pattern with a dash at
                    // the left inset.
                    val dashWidth = 4.dp.toPx()
                    val dashGap = 4.dp.toPx()
                    // The ends are measured from the screen width, not the Spacer's own width: on
                    // a 360dp screen the line runs from 20dp to 340dp.
                    drawLine(
                        color = lineColor,
                        start = Offset(20.dp.toPx(), 0f),
                        end = Offset((lineWidth - 20).dp.toPx(), 0f),
                        strokeWidth = 1.dp.toPx(),
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(dashWidth, dashGap), 0f),
                    )
                }
        )
        Spacer(modifier = Modifier.height(8.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Spacer(modifier = Modifier.width(16.dp))
            Row(
                modifier = Modifier.align(Alignment.CenterVertically),
                verticalAlignment = Alignment.CenterVertically
            ) {
                val titleTextStyle = appTypography().body.copy(color = appColors().titleText)
                Text(text = "\ud658\ubd88 \ub0b4\uc5ed", style = titleTextStyle)
                Icon(
                    painter = painterResource(id = R.drawable.icn_bullet_medium),
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    tint = appColors().bulletIcon
                )
            }
            // The weighted Spacer takes all leftover width, pushing the tappable content to the
            // right end.
            Spacer(modifier = Modifier.weight(1f))
            // Padding comes after safeClickable, so the 8dp lies inside the area that modifier
            // wraps.
            Row(
                modifier = Modifier
                        .safeClickable({ moveRefundDetailPage() }, true)
                        .padding(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                val descTextStyle = appTypography().body.copy(color = appColors().bodyText)
                Text(
                    text = content,
                    modifier = Modifier.align(Alignment.CenterVertically),
                    style = descTextStyle
                )
                Spacer(modifier = Modifier.width(6.dp))
                Icon(
                    painter = painterResource(id = R.drawable.icn_arrow_12_right),
                    contentDescription = null,
                    modifier = Modifier.size(12.dp).align(Alignment.CenterVertically),
                    tint = appColors().bodyText
                )
            }
            // This 8dp plus the 8dp padding gives a 16dp right edge, matching the 16dp left inset.
            Spacer(modifier = Modifier.width(8.dp))
        }
        Spacer(modifier = Modifier.height(8.dp))
    }
}
