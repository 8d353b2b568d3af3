/*
 * Draws a ticket's status row: a colored status badge, an optional entrance info line and, below
 * it, a list of extra details that animates in and out. TicketStatus builds the badge through
 * HelpText and reads everything it shows from a TicketState. The expanded flag is not stored here.
 * The caller holds it and must change it in response to onToggle or onEntranceInfoClicked, since
 * neither callback changes any state in this code.
 */
package app.ticket2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import app.zoom.StringList
import app.zoom.clickable
import com.velmevia.mobile.R

/**
 * Rounded badge whose text and optional help icon share textColor, so the icon always matches the
 * label.
 */
@Composable
fun HelpText(
    text: String,
    textColor: Color,
    backgroundColor: Color,
    onClick: (() -> Unit)? = null
) {
    // The modifier always receives true as its second argument. With a null onClick, the safe call
    // makes the lambda do nothing.
    Box(
        modifier = Modifier
            .clickable({ onClick?.invoke() }, true)
            .background(backgroundColor, RoundedCornerShape(4.dp))
            .padding(horizontal = 8.dp, vertical = 4.dp)
    ) {
        Row {
            Text(
                text = text,
                modifier = Modifier.align(Alignment.CenterVertically),
                style = AppTheme.typography.body.copy(color = textColor)
            )
            // The 2dp gap is added even when no icon follows, so a badge without onClick keeps a
            // small trailing space after its text.
            Spacer(modifier = Modifier.width(2.dp))
            // The help icon appears only when there is a handler, so a badge with no onClick shows
            // no icon.
            if (onClick != null) {
                Icon(
                    painter = painterResource(R.drawable.icn_help_18),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp).align(Alignment.CenterVertically),
                    tint = textColor
                )
            }
        }
    }
}

/** Ticket status label; the entrance info line can expand into a list of details. */
@Composable
fun TicketStatus(
    ticketStatus: TicketState,
    expanded: Boolean,
    onToggle: (() -> Unit)?,
    onEntranceInfoClicked: () -> Unit
) {
    // An empty status text hides the whole block, including the entrance info, the details list
    // and the bottom spacing.
    if (ticketStatus.statusText.isEmpty()) return
    val additionalInfo = ticketStatus.additionalInfo
    Column {
        Row(modifier = Modifier.padding(horizontal = 16.dp)) {
            HelpText(text = ticketStatus.statusText, textColor = ticketStatus.statusTextColor, backgroundColor = ticketStatus.statusBackgroundColor, onClick = onToggle)
            if (ticketStatus.entranceInfo.isNotEmpty()) {
                Spacer(modifier = Modifier.width(10.dp))
                // This line passes additionalInfo.isNotEmpty() to clickable, the same test that
                // controls the underline and the chevron below. As a result, the line looks and
                // acts tappable only when there are details to show.
                Row(
                    modifier = Modifier
                        .clickable(onEntranceInfoClicked, additionalInfo.isNotEmpty())
                        .align(Alignment.CenterVertically)
                ) {
                    Text(
                        text = ticketStatus.entranceInfo,
                        modifier = Modifier.align(Alignment.CenterVertically),
                        textDecoration = if (additionalInfo.isNotEmpty()) TextDecoration.Underline else null,
                        style = AppTheme.typography.body.copy(color = AppTheme.colors.secondaryText)
                    )
                    // The chevron points up while expanded and down while collapsed. For example,
                    // expanded = false with two details shows icn_down_16.
                    if (additionalInfo.isNotEmpty())
                        Icon(
                            painter = painterResource(
                                if (expanded) R.drawable.icn_up_16 else R.drawable.icn_down_16
                            ),
                            contentDescription = null,
                            modifier = Modifier.align(Alignment.CenterVertically).padding(start = 4.dp),
                            tint = AppTheme.colors.secondaryText
                        )
                }
            }
        }
        // Without details, the animated section is never composed, so the expanded flag has no
        // visible effect.
        if (additionalInfo.isNotEmpty()) {
            AnimatedVisibility(expanded) {
                Column(modifier = Modifier.fillMaxWidth()) {
                    Spacer(modifier = Modifier.height(10.dp))
                    // The details are converted to an array because StringList takes its items
                    // that way here.
                    StringList(
                        modifier = Modifier
                            .background(AppTheme.colors.secondaryBackground, RectangleShape)
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                        items = additionalInfo.toTypedArray(),
                        style = AppTheme.typography.body
                    )
                }
            }
        }
        // This bottom spacing is added whether or not the details list is visible.
        Spacer(modifier = Modifier.height(10.dp))
    }
}
