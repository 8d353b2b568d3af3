/*
 * Lays out an entry-status guide. A titled header at the top and a confirm button at the bottom
 * both call onConfirm. Between them sits a scrolling column with an image, a list built from every
 * EntryStatus value, and bulleted notes. The middle column takes the remaining height through
 * weight(1f), so the header and button stay in place while only the middle scrolls. The scroll
 * position comes from the caller through the ScrollState parameter named weight, so the caller can
 * keep or reset it.
 */
package app.ticket2

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.zoom.BulletedContent
import app.zoom.BulletedText
import app.zoom.TextActionButton
import app.ticket2.TitledContent
import com.velmevia.mobile.R
import app.theme.AppTheme

@Composable
fun TicketStatusContent(
    onConfirm: () -> Unit,
    weight: ScrollState
) {
    val typography = AppTheme.lightTypographyLocal.current
    val colors = AppTheme.shapesLocal.current
    Column {
        TitledContent(title = "입차 상태 안내", onClose = onConfirm)
        // verticalScroll comes before padding, so the 24 dp horizontal padding lies inside the
        // scrolling area and moves with the content.
        Column(
            modifier = Modifier
                .verticalScroll(weight)
                .weight(1f)
                .padding(horizontal = 24.dp)
        ) {
            // Spacers of 12, 6, 16, 8, 8 and 16 dp separate the items, and the last one leaves
            // room below the final note.
            Spacer(modifier = Modifier.height(12.dp))
            // The image is centred through ColumnScope alignment and has no content description.
            Image(
                painter = painterResource(id = R.drawable.img_partner_status),
                contentDescription = null,
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )
            Spacer(modifier = Modifier.height(6.dp))
            // Passes every EntryStatus constant in declaration order, so a new constant reaches
            // this list with no change here.
            InfoCardList(
                entries = EntryStatus.values()
            )
            Spacer(modifier = Modifier.height(16.dp))
            BulletedText(
                text = "출차 상태는 안내되지 않습니다.",
                style = typography.caption2Style,
                color = colors.textColor
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The first phrase is bold in the alert colour and the second is in the plain alert
            // colour. The closing sentence has no span style of its own.
            BulletedContent(
                text = buildAnnotatedString {
                    withStyle(
                        style = SpanStyle(
                            color = colors.alert,
                            fontWeight = FontWeight.Bold
                        )
                    ) {
                        append("입차 후 구매")
                    }
                    withStyle(
                        style = SpanStyle(
                            color = colors.alert,
                        )
                    ) {
                        append(
                            " 상태인 경우 주차권을 사용할 수 없어 현장요금이 발생합니다."
                        )
                    }
                    append(" 주차권을 이용하시려면 아래와 같이 진행해 주세요.")
                },
                style = typography.caption2Style,
                color = colors.textColor
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The unnamed false sits before the named arguments, so it must stay in BulletedText's
            // first parameter position.
            BulletedText(
                false,
                text = "*현재 주차권 환불신청 > 출차 > 재구매 > 재입차",
                style = typography.caption2Style,
                color = colors.textColor
            )
            Spacer(modifier = Modifier.height(16.dp))
        }
        // enabled is fixed to true, so confirming is possible whatever the scroll position.
        TextActionButton(
            enabled = true,
            text = stringResource(id = R.string.confirm),
            onClick = onConfirm
        )
    }
}
