/*
 * Renders a ticket's detail block in Compose: a bold ticket name, then label/value rows built from
 * a TicketInfoOne. ticketDetails decides which rows appear and hands each one to infoRow, which
 * places the label on the left and the value on the right. Only the expected-entry-time row
 * receives the dialog callback, so only that row is tappable and shows a help icon.
 */
package app.ticket2

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.latinTypography
import app.theme.appColors
import app.theme.appTypography
import app.theme.LocalAppColors
import app.theme.LocalAppTypography
import app.zoom.clickable
import app.util.isPlainText
import com.velmevia.mobile.R

@Composable
fun ticketDetails(
    ticketName: String,
    usageInfo: TicketInfoOne,
    showPredictTimeInfoDialog: () -> Unit
) {
    // Theme values are read once here from the composition locals, while infoRow fetches its own
    // through appTypography() and appColors().
    val typo = LocalAppTypography.current
    val sh = LocalAppColors.current

    // 티켓 이름
    Text(
        text = ticketName,
        modifier = Modifier.padding(horizontal = 16.dp),
        style = typo.body1Style.copy(
            color = sh.primaryText,
            fontWeight = FontWeight.Bold
        )
    )
    Spacer(modifier = Modifier.height(12.dp))

    // 차량번호
    infoRow("차량번호", usageInfo.carNum)
    // The vehicle number row is always drawn, even when empty; every row below is skipped when its
    // string is empty, and its 10dp spacer goes with it.
    Spacer(modifier = Modifier.height(10.dp))

    // 주차시간
    if (usageInfo.parkingTime.isNotEmpty()) {
        infoRow("주차시간", usageInfo.parkingTime)
        Spacer(modifier = Modifier.height(10.dp))
    }

    // 입차예정시간
    if (usageInfo.predictTime.isNotEmpty()) {
        // Passing the callback here is what makes infoRow add the help icon and wire the tap to
        // open the info dialog.
        infoRow("입차예정시간", usageInfo.predictTime,showPredictTimeInfoDialog)
        Spacer(modifier = Modifier.height(10.dp))
    }

    // 주차권 유효시간
    if (usageInfo.enableTime.isNotEmpty()) {
        infoRow("주차권 유효시간", usageInfo.enableTime)
        Spacer(modifier = Modifier.height(10.dp))
    }

    // 차량모델
    if (usageInfo.carModel.isNotEmpty()) {
        infoRow("차량모델", usageInfo.carModel)
        Spacer(modifier = Modifier.height(10.dp))
    }

    // 유효시간
    if (usageInfo.enableTimePeriod.isNotEmpty()) {
        infoRow("유효시간",  usageInfo.enableTimePeriod)
        Spacer(modifier = Modifier.height(10.dp))
    }

    // 이용시간
    if (usageInfo.enableDatePeriod.isNotEmpty()) {
        infoRow("이용시간", usageInfo.enableDatePeriod)
        Spacer(modifier = Modifier.height(10.dp))
    }
}

// 공통 Row generator
@Composable
fun infoRow(title: String, value: String,onClick: (() -> Unit)? = null) {
    Row(
        modifier = Modifier.padding(horizontal = 16.dp)
    ) {

        Row(
            modifier = Modifier.clickable(onClick?:{}, true)
        ) {
            Text(
                text = title,
                style = appTypography().body2Style.copy(
                    color = appColors().secondaryText
                ),
                modifier = Modifier.clickable(onClick?:{}, true)
            )

            // The help icon is drawn only when a callback exists, marking the label as tappable.
            if (onClick != null) {
                Spacer(Modifier.width(4.dp))
                Icon(
                    painter = painterResource(id = R.drawable.icn_help_18),
                    contentDescription = null,
                    tint = appColors().secondaryText,
                    modifier = Modifier.size(16.dp)
                )
            }
        }

        // The weighted spacer takes all leftover width, pushing the value to the right edge; the
        // 12dp minimum keeps a gap when both texts are long.
        Spacer(Modifier.weight(1f).widthIn(min = 12.dp))

        // the value's typography depends on its text
        val valueTypo = if (isPlainText(value)) appTypography() else latinTypography()
        Text(
            text = value,
            textAlign = TextAlign.End,
            style = valueTypo.body2Style.copy(
                color = appColors().primaryText
            )
        )
    }
}
