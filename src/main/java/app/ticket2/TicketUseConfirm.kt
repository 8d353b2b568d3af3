/*
 * Shows a modal popup that asks the user to confirm using a purchased ticket for one car number
 * and reports the answer as a Boolean through onAction. A back press or a tap outside the popup
 * reports false, the same as the cancel button. The confirm button is the only path that reports
 * true. The popup does not close itself on any of these events: it stays on screen for as long as
 * the caller keeps calling this composable, so the caller must stop calling it after onAction
 * returns.
 */
package app.ticket2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.theme.AppTheme
import com.velmevia.mobile.R

/**
 * Popup asking the user to confirm the use of a purchased ticket for the given car number.
 * The user's choice is reported through onAction; cancelling or dismissing the popup reports false.
 */
@Composable
fun showTicketUseConfirm(carNum: String, onAction: (Boolean) -> Unit) {
    // Dismissal by back press or outside tap goes through the same false branch as the cancel
    // button, so the caller needs only one handler for both.
    Dialog(onDismissRequest = { onAction(false) }) {
        // The surface gives the popup its rounded 12dp corners and the theme background that the
        // content is laid out on.
        Surface(shape = RoundedCornerShape(12.dp), color = AppTheme.colors.background) {
            // From top to bottom: a 28 spacer, the title, an 18 spacer, the car number, a 26
            // spacer, the warning box, a 12 spacer, the button row, and a final 16 spacer.
            Column(modifier = Modifier.fillMaxWidth()) {
                Spacer(modifier = Modifier.height(28.dp))
                // The 20dp side padding makes a long title wrap before it reaches the popup edge
                // instead of touching it.
                Text(
                    text = stringResource(R.string.purchased_ticket_use_confirm_title),
                    modifier = Modifier
                        .padding(horizontal = 20.dp)
                        .align(Alignment.CenterHorizontally),
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.body1Style.copy(color = AppTheme.colors.textPrimary, fontWeight = FontWeight.Bold)
                )
                Spacer(modifier = Modifier.height(18.dp))
                // The car number is shown exactly as passed in, in the same bold style as the
                // title, so it reads as a second heading line.
                Text(
                    text = carNum,
                    modifier = Modifier
                        .padding(horizontal = 20.dp)
                        .align(Alignment.CenterHorizontally),
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.body1Style.copy(color = AppTheme.colors.textPrimary, fontWeight = FontWeight.Bold)
                )
                Spacer(modifier = Modifier.height(26.dp))
                // Warning box: inset 12 on each side, background at 0.8 alpha with 4 corners.
                Box(
                    modifier = Modifier
                        .padding(horizontal = 12.dp)
                        .fillMaxWidth()
                        .background(AppTheme.colors.backgroundGray.copy(alpha = 0.8f), RoundedCornerShape(4.dp))
                ) {
                    // This inner padding adds to the outer 12 inset, so the warning text sits 12 +
                    // 12 = 24dp from each side of the popup.
                    Column(modifier = Modifier.padding(12.dp)) {
                        // The heading line of the warning box is semi-bold; the body text under it
                        // uses the same size and colour at normal weight.
                        Text(
                            text = stringResource(R.string.purchased_ticket_use_confirm_warning),
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            textAlign = TextAlign.Center,
                            style = AppTheme.typography.body3Style.copy(color = AppTheme.colors.textSecondary, fontWeight = FontWeight.SemiBold)
                        )
                        Text(
                            text = stringResource(R.string.purchased_ticket_use_confirm_content),
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            textAlign = TextAlign.Center,
                            style = AppTheme.typography.body3Style.copy(color = AppTheme.colors.textSecondary)
                        )
                    }
                }
                Spacer(modifier = Modifier.height(12.dp))
                // Both buttons are 52 tall with corner radius 6 and share the row evenly, with 12
                // on each outer side and 8 between them.
                Row {
                    Spacer(modifier = Modifier.width(12.dp))
                    // Because of the equal weights, each button gets half of what the three
                    // spacers leave; on a 312dp wide row that is (312 − 12 − 8 − 12) / 2 = 140dp
                    // each.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(52.dp)
                            .background(AppTheme.colors.backgroundGray, RoundedCornerShape(6.dp))
                            .clickable { onAction(false) }
                    ) {
                        Text(
                            text = stringResource(R.string.cancel),
                            modifier = Modifier.align(Alignment.Center),
                            style = AppTheme.typography.body2Style.copy(color = AppTheme.colors.textPrimary)
                        )
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                    // Only this button reports true. The click area covers the whole 52dp box, not
                    // just the label.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(52.dp)
                            .background(AppTheme.colors.primary, RoundedCornerShape(6.dp))
                            .clickable { onAction(true) }
                    ) {
                        Text(
                            text = stringResource(R.string.purchased_ticket_use_confirm_positive),
                            modifier = Modifier.align(Alignment.Center),
                            style = AppTheme.typography.body2Style.copy(color = AppTheme.colors.onPrimary)
                        )
                    }
                    Spacer(modifier = Modifier.width(12.dp))
                }
                // Bottom margin below the buttons, inside the rounded surface.
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}
