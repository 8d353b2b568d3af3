/*
 * Draws a two-part bottom action bar for a ticket screen: a wider refund column and a narrower
 * navigation column, each sending its own DialogAction through the single actionEvent callback. A
 * row of shadow boxes is drawn first inside a Box, and the colored, clickable row is painted over
 * it with the same 3:2 weights, so each shadow sits exactly behind its column. The refund texts
 * are dimmed when the ticket is not refundable, partially refundable or cancelable.
 */
package app.ticket2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import app.zoom.clickable
import app.zoom.drawColoredShadow
import app.ticket2.TicketDetailViewModel2.DialogAction
import com.velmevia.mobile.R

// Bottom bar with the refund action on the left and the navigation shortcut on the right,
// drawn over a row of shadow boxes of the same proportions.
@Composable
fun RefundActionBar(refundInfo: RefundInfo, actionEvent: (DialogAction) -> Unit) {
    // Box paints its children in order, so the shadow row must come first; if the rows were
    // swapped, the shadows would cover the buttons.
    Box {
        Row(Modifier.fillMaxWidth()) {
            // The 3f and 2f weights split the width 60/40, for example 216dp and 144dp on a 360dp
            // screen. They must match the weights of the foreground columns below, or the shadows
            // will be misaligned.
            Box(
                Modifier.weight(3f).height(72.dp)
                    .drawColoredShadow(AppTheme.colors.shadow, 0.1f, 4.dp, (-2).dp)
            )
            Box(
                Modifier.weight(2f).height(72.dp)
                    .drawColoredShadow(AppTheme.colors.shadow, 0.24f, 4.dp, (-2).dp)
            )
        }
        Row(Modifier.fillMaxWidth()) {
            // The lambda is remembered with actionEvent as its key, so clickable gets the same
            // instance on each recomposition and a new one only when the callback changes.
            val onRefundClick = remember(actionEvent) { { actionEvent(DialogAction.RefundTicket) } }
            Column(
                Modifier.clickable(onRefundClick, true).weight(3f).height(72.dp)
                    .background(AppTheme.colors.primary)
            ) {
                // The 60dp content box and the 12dp spacer below it add up to the 72dp column
                // height, so the labels are centered in the upper part of the bar.
                Box(Modifier.fillMaxWidth().height(60.dp)) {
                    Column(Modifier.align(Alignment.Center)) {
                        // If any one flag is true, the normal colors are used; only when all three
                        // are false do both texts switch to disabledText. The column stays
                        // clickable either way.
                        val highlighted =
                            refundInfo.isRefundable || refundInfo.isPartiallyRefundable || refundInfo.isCancelable
                        Text(
                            refundInfo.title,
                            Modifier.align(Alignment.CenterHorizontally),
                            style = AppTheme.typography.label.copy(
                                color = if (highlighted) AppTheme.colors.onPrimary else AppTheme.colors.disabledText
                            )
                        )
                        // An empty description is skipped, so the title is centered on its own.
                        if (refundInfo.description.isNotEmpty()) {
                            Text(
                                refundInfo.description,
                                Modifier.align(Alignment.CenterHorizontally),
                                style = AppTheme.typography.caption.copy(
                                    color = if (highlighted) AppTheme.colors.onPrimaryVariant else AppTheme.colors.disabledText
                                )
                            )
                        }
                    }
                }
                Spacer(Modifier.height(12.dp))
            }
            // Remembered in the same way as the refund handler, but it sends Navigation.
            val onNavigationClick = remember(actionEvent) { { actionEvent(DialogAction.Navigation) } }
            Column(
                Modifier.clickable(onNavigationClick, true).weight(2f).height(72.dp)
                    .background(AppTheme.colors.secondary)
            ) {
                Box(Modifier.fillMaxWidth().height(60.dp)) {
                    Row(Modifier.align(Alignment.Center)) {
                        Icon(
                            painterResource(R.drawable.ic_navi_filled_mid),
                            null,
                            Modifier.size(18.dp).align(Alignment.CenterVertically),
                            tint = AppTheme.colors.primary
                        )
                        Spacer(Modifier.width(8.dp))
                        Text(
                            "\ub0b4\ube44",
                            Modifier.align(Alignment.CenterVertically),
                            style = AppTheme.typography.label.copy(color = AppTheme.colors.onSecondary)
                        )
                    }
                }
                // The spacer has the same 12dp height as the one in the refund column, so both
                // columns place their content at the same height.
                Spacer(Modifier.height(12.dp))
            }
        }
    }
}
