/*
 * Draws two stateless pieces of a payment screen: a row with a receipt checkbox and an email link,
 * and a bordered chip for picking a payment method. Neither composable keeps state. The caller
 * passes checked, selected and email in, learns of taps only through the callbacks, and recomposes
 * with new values. Colors and text styles come from AppTheme, whose nested with blocks let names
 * such as primary, border and body3Style resolve against the theme.
 */
package app.payment.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.payment.PaymentMethod
import app.theme.AppTheme
import app.zoom.clickable
import app.zoom.clickableSwitch
import app.zoom.containsHangul
import com.velmevia.mobile.R

/**
 * Puts the checkbox group on the left and the email link at the right end. enabled only changes
 * colors here, so taps still reach onCheckChanged and onEmailClick when it is false.
 */
@Composable
fun emailReceiptSection(
    enabled: Boolean,
    checked: Boolean,
    email: String?,
    onCheckChanged: () -> Unit,
    onEmailClick: (String) -> Unit,
) =
    with(AppTheme.colors) {
        with(AppTheme.typo) {
            Row {
                // The whole inner row, with its 16dp padding, is the tap target, so tapping the
                // label toggles the checkbox as well. The padding comes after clickable, so it
                // lies inside the touch area.
                Row(
                    modifier = Modifier
                        .clickable({ onCheckChanged() }, true)
                        .padding(16.dp)
                        .align(Alignment.CenterVertically),
                ) {
                    Box(
                        modifier = Modifier.align(Alignment.CenterVertically),
                    ) {
                        // The drawable follows checked, and the tint is primary only when enabled
                        // and checked, otherwise border.
                        Icon(
                            painterResource(
                                if (checked) {
                                    R.drawable.icn_checkbox_rectangle_on_18
                                } else {
                                    R.drawable.icn_checkbox_rectangle_off_18
                                }
                            ),
                            contentDescription = null,
                            modifier = Modifier
                                .size(18.dp)
                                .align(Alignment.Center),
                            tint = when {
                                !enabled -> border
                                checked -> primary
                                else -> border
                            },
                        )
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = "영수증 신청",
                        modifier = Modifier.align(Alignment.CenterVertically),
                        style = body3Style.copy(
                            color = if (!enabled) textStrong else textMuted
                        )
                    )
                }

                // This weighted spacer takes all leftover width, pushing the email box to the
                // right end of the row.
                Spacer(modifier = Modifier.weight(1f))
                // Shadows the parameter so that a null email becomes an empty string. For example,
                // with email null the placeholder label is shown and a tap calls onEmailClick with
                // an empty string.
                val email = email.orEmpty()
                val emailText = if (email.isEmpty()) "이메일등록" else email
                Box(
                    modifier = Modifier
                        .clickableSwitch(false, false) {
                            // Passes the normalised address rather than the shown text, so the
                            // placeholder label never reaches the caller.
                            onEmailClick(email)
                        }
                        .padding(8.dp)
                        .align(Alignment.CenterVertically),
                ) {
                    // The typography set depends on the characters of the shown text
                    Text(
                        text = emailText,
                        textDecoration = TextDecoration.Underline,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = (if (emailText.containsHangul()) AppTheme.typo else AppTheme.latinTypo)
                            .caption2Style.copy(
                                color = if (!enabled) textStrong else textLight
                            ),
                    )
                }

                // Keeps 8dp between the email box and the row's right edge.
                Spacer(modifier = Modifier.width(8.dp))
            }
        }
    }

/**
 * Draws a chip showing one PaymentMethod's label. Selection shows in the border width, border
 * color and label color, and a tap reports the item's type to onClick.
 */
@Composable
fun selectableTypeItem(
    modifier: Modifier,
    type: PaymentMethod,
    selected: Boolean,
    onClick: (PaymentMethod) -> Unit,
) = with(AppTheme.colors) {
    with(AppTheme.typo) {
        // A selected chip gets a 1dp primary border, and an unselected one gets a 0.5dp border in
        // the border color.
        val borderWidth = if (selected) 1.dp else 0.5.dp
        val borderColor = if (selected) primary else border

        // The outer 4dp padding comes before clickable and border, so it spaces chips apart
        // without being tappable or outlined. The inner 20dp by 12dp padding sits inside the
        // rounded border.
        Box(
            modifier = modifier
                .padding(4.dp)
                .clickableSwitch(false, false) { onClick(type) }
                .border(
                    width = borderWidth,
                    color = borderColor,
                    shape = RoundedCornerShape(8.dp),
                )
                .padding(horizontal = 20.dp, vertical = 12.dp),
        ) {
            Text(
                text = type.label,
                modifier = Modifier.align(Alignment.Center),
                style = caption1Style.copy(
                    color = if (selected) primary else textMuted
                ),
            )
        }
    }
}
