/*
 * Builds a confirmation card with a centered bold title, a two-line notice whose first sentence is
 * tinted with the accent color, and a row holding a Cancel box and a confirm box. The composable
 * keeps no state of its own. Each box's click handler passes false or true to the single onClick
 * callback, so whether the dialog stays on screen is left to the caller.
 */
package app.ticket2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import app.zoom.DialogContainer
import app.zoom.clickableSwitch
import com.velmevia.mobile.R

// Confirmation popup shown before a purchased ticket is extended. Dismissing or cancelling
// reports false through onClick, confirming reports true.
@Composable
fun ExtendTicketDialog(
    onClick: (b: Boolean) -> Unit
) {
    // The dismiss request and the Cancel box both pass false, so the caller cannot tell them
    // apart.
    DialogContainer(onDismissRequest = { onClick(false) }) {
        // The card is capped at 328dp wide but can shrink on narrower screens. The rounded
        // background is drawn behind every child, including the button row.
        Column(
            modifier = Modifier
                .widthIn(max = 328.dp)
                .background(AppTheme.colors.background, RoundedCornerShape(10.dp))
        ) {
            Spacer(modifier = Modifier.size(4.dp))
            // The 20dp horizontal padding applies only to the title and notice. The button row
            // below uses its own 12dp side spacers instead.
            Column(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .fillMaxWidth()
            ) {
                // Together with the 4dp spacer above the inner column, this leaves 28dp above the
                // title.
                Spacer(modifier = Modifier.size(24.dp))
                Text(
                    text = stringResource(R.string.purchased_ticket_extend_notice_title),
                    modifier = Modifier.fillMaxWidth(),
                    color = AppTheme.colors.textPrimary,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.body1Bold
                )
                Spacer(modifier = Modifier.size(20.dp))
                // The first sentence is highlighted, the second line uses the default text color
                val notice = buildAnnotatedString {
                    // The accent span covers only the text appended inside withStyle. Text
                    // appended after it falls back to the Text's textPrimary color.
                    withStyle(SpanStyle(color = AppTheme.colors.accent)) {
                        // These sentences are literals, so unlike the title and button labels they
                        // are not read through stringResource.
                        append("연장 후에는 결제 취소가 불가합니다.")
                    }
                    // The leading newline puts the second sentence on its own line within the same
                    // Text, so both lines are centered together.
                    append("\n현장에서 주차 완료 후 연장해 주세요.")
                }
                Text(
                    text = notice,
                    modifier = Modifier.fillMaxWidth(),
                    color = AppTheme.colors.textPrimary,
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.body3
                )
            }
            Spacer(modifier = Modifier.size(24.dp))
            Row {
                Spacer(modifier = Modifier.size(12.dp))
                // Because both boxes use weight(1f), they split whatever width remains after 12 +
                // 8 + 12 = 32dp of spacers. At the 328dp cap, each box gets 148dp.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(52.dp)
                        .background(AppTheme.colors.gray2, RoundedCornerShape(6.dp))
                        .clickableSwitch { onClick(false) }) {
                    Text(
                        text = stringResource(R.string.cancel),
                        modifier = Modifier.align(Alignment.Center),
                        color = AppTheme.colors.textPrimary,
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.body3
                    )
                }
                Spacer(modifier = Modifier.size(8.dp))
                // The confirm box pairs the primary background with a textOnPrimary label, which
                // sets it apart from the gray Cancel box.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(52.dp)
                        .background(AppTheme.colors.backgroundColorPrimary, RoundedCornerShape(6.dp))
                        .clickableSwitch { onClick(true) }) {
                    Text(
                        text = stringResource(R.string.purchased_extend_ticket_enable_title),
                        modifier = Modifier.align(Alignment.Center),
                        color = AppTheme.colors.textOnPrimary,
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.body3
                    )
                }
                Spacer(modifier = Modifier.size(12.dp))
            }
            // The gap below the buttons is 16dp, smaller than the 24dp above them.
            Spacer(modifier = Modifier.size(16.dp))
        }
    }
}
