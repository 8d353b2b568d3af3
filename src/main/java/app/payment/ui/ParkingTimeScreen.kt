/*
 * Shows a screen for choosing a parking duration from a list and then confirming it with a button.
 * ParkingTimeItem draws one row. ParkingTimeListView keeps the picked row in local state, so
 * picking a row only updates this screen. A bottom panel builds the resulting end-time message
 * from that pick. The chosen value reaches the caller only through onActionEvent when the button
 * is pressed. Two effects scroll the list: one to bring the initial selection into view, and one
 * to center each newly picked row.
 */
package app.payment.ui

import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import app.zoom.ButtonContent
import app.zoom.clickableSwitch
import app.util2.DateFormatUtil
import common.toFormattedString
import app.payment.ParkingTime
import app.payment.PaymentAction
import java.util.Calendar
import java.util.Date

/**
 * Draws one row with the duration formatted from usingTime, using the selected background and bold
 * weight when selected is true; a tap passes this row's ParkingTime back through onClick.
 */
@Composable
fun ParkingTimeItem(parkingTime: ParkingTime, selected: Boolean, onClick: (ParkingTime) -> Unit) {
    // The vertical padding comes before background in the chain, so it stays outside the colored
    // area and leaves a gap between rows.
    val modifier = Modifier.padding(vertical = 8.dp)
        .let {
            it.clickableSwitch {
                onClick(parkingTime)
            }
        }
    Box(modifier.background(if (selected) AppTheme.colors.selectedBackground else AppTheme.colors.background)
        .padding(12.dp)
        .fillMaxWidth()
    ) {
        Text(DateFormatUtil.formatDuration(parkingTime.usingTime),
            modifier = Modifier.align(Alignment.Center),
            fontWeight = if(selected) FontWeight.Bold else FontWeight.SemiBold,
            style = AppTheme.typography.body.copy(color = AppTheme.colors.text)
        )
    }

}

@Composable
fun ParkingTimeListView(date: Date?, parkingTimes: List<ParkingTime>, selectedTime : ParkingTime?, onActionEvent: (PaymentAction) -> Unit) {
    // The effects below read these delegates, so they see the newest list even though they are not
    // restarted when it changes.
    val _parkingTimes     by rememberUpdatedState(parkingTimes)
    // This holds the State object itself rather than its value, and that object stays the same
    // across recompositions.
    val _selectedTime     = rememberUpdatedState(selectedTime)
    // The remember has no key, so a new selectedTime from the caller does not reset the pick after
    // the first composition.
    var pickedTime        by remember { mutableStateOf( selectedTime ) }
    val listState         = rememberLazyListState()

    val paddingHorz       = 16.dp

    Column(modifier = Modifier.fillMaxWidth()) {
        Spacer(modifier = Modifier.height(40.dp))
        Text ("주차 시간을 선택해 주세요.",
            modifier = Modifier.padding( horizontal = paddingHorz * 1.5f).align(Alignment.CenterHorizontally),
            textAlign = TextAlign.Center,
            style = AppTheme.typography.title.copy(color = AppTheme.colors.text, fontWeight = FontWeight.ExtraBold)
        )

        // weight(1f) gives the list whatever height the title and bottom panel leave, but never
        // less than 50dp.
        Box(modifier = Modifier.fillMaxWidth()
            .heightIn(min = 50.dp)
            .weight(1f)
        ) {
            LazyColumn(modifier = Modifier.fillMaxSize(),
                state = listState
            ) {
                items(parkingTimes.size) { i ->
                    val parkingTime = parkingTimes[i]
                    // Rows are matched to the pick with ==, so any item equal to pickedTime is
                    // highlighted.
                    ParkingTimeItem(parkingTime, parkingTime == pickedTime) {
                        pickedTime = it
                    }
                }
            }
            // Fade the list edges into the background
            Box(modifier = Modifier.fillMaxWidth()
                .height(26.dp)
                .background(Brush.verticalGradient(listOf(AppTheme.colors.background, AppTheme.colors.gradientEdge.copy(alpha = 0f))))
                .align(Alignment.TopCenter)
            )
            // This mirrors the top fade, going from transparent to the background color at the
            // bottom edge.
            Box(modifier = Modifier.fillMaxWidth()
                .height(26.dp)
                .background(Brush.verticalGradient(listOf(AppTheme.colors.gradientEdge.copy(alpha = 0f), AppTheme.colors.background)))
                .align(Alignment.BottomCenter)
            )
        }
        Column(
            modifier = Modifier.fillMaxWidth()
                .background(AppTheme.colors.surface)
                .padding( horizontal = paddingHorz ) ,
        ) {
            Spacer(modifier=Modifier.height(20.dp))

            // When date is null the text describes parking that starts now; otherwise it describes
            // extending from date.
            val annotatedMessage = buildAnnotatedString {
                if (date == null) append("지금부터 ")
                withStyle(SpanStyle(
                    color = if (pickedTime != null) AppTheme.colors.primary else AppTheme.colors.disabled,
                    fontWeight = if (pickedTime != null) FontWeight.ExtraBold else FontWeight.SemiBold
                )) {
                    // For example, with no date, a current time of 14:05 and usingTime 60, the
                    // calendar adds 70 minutes and the text shows 15:15. If date is 18:00 and
                    // usingTime is 30, the text shows 18:30.
                    var timeStr: String? = null
                    pickedTime?.let { time ->
                        // Ten spare minutes are added when parking starts now
                        val offset = if(date==null) 10 else 0
                        val c = Calendar.getInstance().also {
                            it.time = date ?: Date()
                            // usingTime is added as minutes.
                            it.add(Calendar.MINUTE, time.usingTime + offset)
                        }
                        timeStr = c.time.toFormattedString("HH:mm까지")
                    }
                    // While nothing is picked, a fixed placeholder is shown in the disabled color
                    // instead of a time.
                    append(timeStr ?: "종료 시간까지")
                }
                if (date == null) append(" 주차하기") else append(" 주차 연장하기")
            }
            Text(annotatedMessage,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.body.copy(color = AppTheme.colors.text, fontWeight = FontWeight.ExtraBold)
            )
            // This note appears only in the case where the 10-minute offset was applied.
            if (date == null && pickedTime != null) {
                Spacer(modifier=Modifier.height(4.dp))
                Text("여유 시간 10분을 추가한 시간입니다.",
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.caption.copy(color = AppTheme.colors.disabled)
                )
            }
            Spacer(modifier=Modifier.height(20.dp))
            // The button is enabled only when a pick exists. Its click sends SelectParkingTime
            // with the pick, or SelectUntilEndTime when pickedTime is null.
            ButtonContent(
                Modifier.fillMaxWidth().padding(start = paddingHorz, end = paddingHorz, bottom = 12.dp),
                "다음",
                if (pickedTime != null) AppTheme.colors.buttonBackground else AppTheme.colors.disabled,
                if (pickedTime != null) AppTheme.colors.primary else AppTheme.colors.background,
                pickedTime != null,
                onClick = {
                    onActionEvent(pickedTime?.let {it1->PaymentAction.SelectParkingTime(it1 )} ?: PaymentAction.SelectUntilEndTime )
                }
            )
        }
    }
    // Because the key is the stable State object, this runs once when the screen enters
    // composition. It scrolls the initially picked row to the top of the list, and does nothing if
    // that row is not in the list.
    LaunchedEffect(_selectedTime) {
        if (!_parkingTimes.indexOf(pickedTime).let { itemIx ->
                if (itemIx > -1) {
                    listState.animateScrollToItem(itemIx)
                    true
                } else {
                    false
                }
            }) return@LaunchedEffect
    }
    // This restarts on every new pick.
    LaunchedEffect(pickedTime){
        // Scroll so that the picked item sits in the middle of the viewport
        val itemIx = _parkingTimes.indexOf(pickedTime)
        if (itemIx <= -1) return@LaunchedEffect
        val visibleItems = listState.layoutInfo.visibleItemsInfo
        // Only rows that are currently visible have their sizes in layoutInfo, so a pick outside
        // the viewport is ignored.
        if (visibleItems.none { it.index == itemIx }) return@LaunchedEffect
        var offset = 0
        // Adding the full sizes of the visible rows above the pick and then subtracting the first
        // row's scroll offset gives the pick's top edge relative to the viewport top.
        for (item in visibleItems) {
            if (item.index < itemIx) offset += item.size
        }
        val viewportHeight = listState.layoutInfo.viewportSize.height
        val scrollOffset = offset - listState.firstVisibleItemScrollOffset - viewportHeight/2f
        val itemSize = listState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == itemIx }?.size ?: 0
        // This is the distance from the row's center to the viewport's center. For example, with
        // 100px rows, a 500px viewport, first visible index 2 scrolled by 30, and a pick at index
        // 5: offset is 300, scrollOffset is 300-30-250 = 20, and distance is 50+20 = 70, so the
        // list scrolls 70px down.
        val distance = itemSize / 2f + scrollOffset
        // A row that is already centered needs no animation.
        if (distance == 0f) return@LaunchedEffect
        listState.animateScrollBy ( distance, tween() )
    }

}
