/*
 * Confirmation panel that shows the car number as given and offers two buttons, one sending
 * PaymentAction.ChangeCar and the other PaymentAction.ConfirmCarAndPay through onActionEvent.
 * Content stacks in one padded Column: notice image, bold title, a two-part warning text, the
 * number in a rounded surface box, then the button row. The composable keeps no state of its own;
 * what a tap leads to is decided by whoever handles onActionEvent.
 */
package app.payment.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.velmevia.mobile.R
import app.zoom.ButtonContent
import app.theme.AppTheme
import app.payment.PaymentAction

@Composable
fun CarNumberInput(
    carNumber: String,
    onActionEvent: (PaymentAction) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)
    ) {
        Spacer(Modifier.height(32.dp));
        // contentDescription is null, so accessibility services treat the image as decorative;
        // align comes from the Column scope and centres it horizontally.
        Image(
            painter = painterResource(R.drawable.img_notice_medium),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterHorizontally)
        );
        Spacer(Modifier.height(24.dp));
        Text(
            text = stringResource(R.string.input_car_number_confirm_title),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            textAlign = TextAlign.Center,
            style = AppTheme.typography.subtitle.copy(
                color = AppTheme.colors.textPrimary,
                fontWeight = FontWeight.W800
            )
        );
        Spacer(Modifier.height(8.dp));
        // The text is built from two spans: the first literal is drawn in the accent color, the
        // second in the style's textPrimary color, and the \n inside the second forces a line
        // break.
        Text(
            text = buildAnnotatedString {
                withStyle(SpanStyle(color = AppTheme.colors.accent)) {
                    append("\ucc28\ub7c9\ubc88\ud638 \uc624\uae30\uc785 \ubc0f \ubd88\uc77c\uce58");
                }
                append("\ub85c\n\uc778\ud55c \ud53c\ud574\ub294 \ubcf4\uc0c1\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.");
            },
            modifier = Modifier.align(Alignment.CenterHorizontally),
            textAlign = TextAlign.Center,
            style = AppTheme.typography.body.copy(color = AppTheme.colors.textPrimary)
        );
        Spacer(Modifier.height(32.dp));
        // carNumber is displayed exactly as passed in, with no formatting or check, centred inside
        // the rounded surface box.
        Box(
            modifier = Modifier.fillMaxWidth()
                .background(AppTheme.colors.surface, RoundedCornerShape(10.dp))
                .padding(horizontal = 24.dp, vertical = 18.dp)
        ) {
            Text(
                text = carNumber,
                modifier = Modifier.align(Alignment.Center),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.headline.copy(
                    color = AppTheme.colors.textPrimary,
                    fontWeight = FontWeight.W700
                )
            );
        }
        Spacer(Modifier.height(40.dp));
        // Both buttons take weight 1, so they split the width left after the 8dp spacer equally; a
        // 328dp row, for example, gives each 160dp.
        Row(
            modifier = Modifier.fillMaxWidth()
        ) {
            ButtonContent(
                Modifier.weight(1.0f),
                "\ubcc0\uacbd\ud558\uae30",
                AppTheme.colors.textPrimary,
                AppTheme.colors.secondaryButton,
                true,
                remember(onActionEvent) {
                    { onActionEvent(PaymentAction.ChangeCar) }
                }
            );
            Spacer(Modifier.width(8.dp));
            ButtonContent(
                Modifier.weight(1.0f),
                "\uad6c\ub9e4\ud558\uae30",
                AppTheme.colors.onPrimary,
                AppTheme.colors.primary,
                true,
                remember(onActionEvent) {
                    { onActionEvent(PaymentAction.ConfirmCarAndPay) }
                }
            );
        }
        Spacer(Modifier.height(12.dp));
    }
}
