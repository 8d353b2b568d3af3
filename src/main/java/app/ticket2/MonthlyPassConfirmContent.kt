/*
 * Renders a full-screen guide to the monthly pass steps: a fixed header, a scrollable body with a
 * process image and one card per AutoBillingStatus entry, then a fixed confirm button. The caller
 * supplies and keeps the ScrollState, so the scroll position lives outside this composable. The
 * screen holds no state of its own, and closing it is left entirely to onConfirm.
 */
package app.ticket2

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import app.zoom.TextActionButton
import app.zoom.headerBar
import com.velmevia.mobile.R

/**
 * 월정기권 등록 안내 — 상단 바, 진행 단계 이미지와 단계별 설명, 확인 버튼을 그린다.
 * The back arrow and the confirm button both call onConfirm.
 */
@Composable
fun MonthlyPassConfirmContent(scrollState: ScrollState, onConfirm: () -> Unit) {
    Column {
        headerBar(title = "월정기권 등록 안내", onIconClick = onConfirm)
        // Vertical scroll is attached before the weight, so the inner column scrolls while filling
        // the space left below the title bar; the button stays outside the scrolling area.
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .weight(1f)
                .padding(horizontal = 24.dp)
        ) {
            Spacer(modifier = Modifier.height(12.dp))
            // contentDescription is null, so screen readers skip this image and read only the step
            // card texts below it.
            Image(
                painter = painterResource(R.drawable.img_monthly_process),
                contentDescription = null,
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )
            Spacer(modifier = Modifier.height(6.dp))
            // Cards follow enum declaration order, so reordering or adding AutoBillingStatus
            // constants changes this list directly; with the four current constants the body shows
            // four cards.
            AutoBillingStatus.values().forEach { step ->
                Column(
                    modifier = Modifier
                        .padding(vertical = 6.dp)
                        .fillMaxWidth()
                        .background(AppTheme.colors.backgroundGray, RoundedCornerShape(8.dp))
                        .padding(16.dp)
                ) {
                    // Title and content come from the TitledContent overrides, so wording changes
                    // belong in the enum, not here.
                    Text(
                        text = step.title,
                        style = AppTheme.typography.body2Style.copy(color = AppTheme.colors.textPrimary, fontWeight = FontWeight.Bold)
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = step.content,
                        style = AppTheme.typography.body3Style.copy(color = AppTheme.colors.textSecondary)
                    )
                }
            }
            // Keeps the last card from touching the button when the body is scrolled to its end.
            Spacer(modifier = Modifier.height(16.dp))
        }
        // Always enabled; its label comes from the shared confirm string resource, unlike the
        // header title, which is a literal.
        TextActionButton(enabled = true, text = stringResource(R.string.confirm), onClick = onConfirm)
    }
}
