/*
 * Renders the predicted-entry-time picker used in the payment flow and a help sheet that explains
 * it. PredictTimeListView keeps the chosen PredictTime in local state, draws each option with
 * PredictTimeItem and passes the result out only through onActionEvent: SelectPredictTime when
 * Next is pressed, and ShowPredictTimeHelp from the guide link. PredictTimeHelpSheet is separate
 * and reports only its close tap through onClick. Two effects in the list view drive a
 * LazyListState: one jumps to the selected row on first composition, and the other animates each
 * newly chosen row to the centre of the viewport.
 */
package app.payment.ui

import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.first
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.painterResource
import androidx.compose.material.Text
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import com.velmevia.mobile.R
import app.payment.PaymentAction
import app.payment.PredictTime
import app.theme.AppTheme
import app.zoom.BulletedContent
import app.zoom.ButtonContent
import app.zoom.BulletedText
import app.zoom.TextActionButton
import app.zoom.clickableSwitch

/**
 * Static explanation sheet: a title, an annotated body, a sample bar with a badge and a footnote,
 * then a close button that only invokes onClick, so the caller owns dismissal.
 */
@Composable
fun PredictTimeHelpSheet(
    onClick: () -> Unit,
) {
    val shapes = AppTheme.shapesLocal.current
    val typography = AppTheme.darkTypographyLocal.current

    Surface(
        color = shapes.surface,
    ) {
        Column {
            Spacer(modifier = Modifier.height(40.dp))
            Text(
                modifier = Modifier
                    .padding(horizontal = 24.dp)
                    .align(Alignment.CenterHorizontally),
                style = typography.subtitle1Style
                    .copy(color = shapes.mainText, fontWeight = FontWeight.Bold),
                text = stringResource(id = R.string.predict_time_help_title),
                textAlign = TextAlign.Center,
            )
            Spacer(modifier = Modifier.height(24.dp))
            // Only the middle phrase is bold; the explicit newline forces the line break rather
            // than leaving it to wrapping.
            val confirmText = buildAnnotatedString {
                append("입차 예정 시간보다 빨리 또는 늦게 입차해도")
                append("\n")
                withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                    append("유효시간 내에만 입차")
                }
                append("하면 이용이 가능합니다.")
            }
            Text(
                modifier = Modifier
                    .padding(horizontal = 24.dp)
                    .align(Alignment.CenterHorizontally),
                style = typography.body2Style
                    .copy(color = shapes.mainText),
                text = confirmText,
                textAlign = TextAlign.Center,
            )

            Spacer(modifier = Modifier.height(32.dp))

            // The bar stretches to full width between the 24dp margins; its label sits at the
            // start and the badge box is laid over it inside the same Box.
            Box(
                modifier = Modifier
                    .padding(horizontal = 24.dp)
                    .fillMaxWidth()
                    .background(shapes.primary, RoundedCornerShape(4.dp)),
            ) {
                Text(
                    modifier = Modifier
                        .padding(start = 14.dp)
                        .align(Alignment.CenterStart),
                    text = stringResource(id = R.string.predict_time_help_period_parking_time),
                    style = typography.caption2Style
                        .copy(color = shapes.periodText),
                    textAlign = TextAlign.Center,
                )
                // The badge is pinned to the end with 55dp end padding, so it sits inside the bar
                // rather than flush with its right edge.
                Box(
                    modifier = Modifier
                        .padding(end = 55.dp)
                        .background(shapes.periodBackground, RoundedCornerShape(4.dp))
                        .align(Alignment.CenterEnd),
                ) {
                    Text(
                        modifier = Modifier
                            .padding(horizontal = 12.dp, vertical = 4.dp)
                            .align(Alignment.Center),
                        text = stringResource(id = R.string.predict_time_help_period_predict_time),
                        style = typography.caption2Style
                            .copy(color = shapes.accentText),
                        textAlign = TextAlign.Center,
                    )
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            Text(
                modifier = Modifier
                    .padding(horizontal = 24.dp)
                    .align(Alignment.CenterHorizontally),
                style = typography.caption1Style
                    .copy(color = shapes.subText),
                text = "※ 유효시간을 벗어날 경우 사용이 불가합니다.",
                textAlign = TextAlign.Center,
            )

            Spacer(modifier = Modifier.height(40.dp))

            // Always enabled; the sheet has no state that could disable closing.
            TextActionButton(
                enabled = true,
                onClick = onClick,
                text = stringResource(id = R.string.close)
            )
        }
    }
}

/**
 * One selectable row; it holds no selection state and reports taps through onClick with its own
 * PredictTime so the parent decides what is selected.
 */
@Composable
fun PredictTimeItem(
    predictTime: PredictTime,
    selected: Boolean,
    onClick: (PredictTime) -> Unit,
) {
    // Modifier order matters: the 8dp vertical padding comes before clickable and background, so
    // the tap area and the highlight both exclude that gap. The gap therefore appears between
    // rows, and the 12dp padding added later sits inside the highlight.
    val rippleModifier = Modifier
        .padding(vertical = 8.dp)
        .clickableSwitch { onClick(predictTime) }
    // Selected rows take the primary colour; unselected rows blend into the sheet surface.
    val backgroundColor = if (selected) {
        AppTheme.shapesLocal.current.primary
    } else {
        AppTheme.shapesLocal.current.surface
    }

    Box(
        modifier = rippleModifier
            .background(backgroundColor)
            .padding(12.dp)
            .fillMaxWidth(),
    ) {
        Text(
            modifier = Modifier
                .align(Alignment.Center),
            text = predictTime.title,
            fontWeight = when {
                // The explicit fontWeight argument overrides the weight in body1Style, so
                // selection also changes boldness.
                selected -> FontWeight.SemiBold
                else -> FontWeight.Medium
            },
            style = AppTheme.darkTypographyLocal.current.body1Style
                .copy(color = AppTheme.shapesLocal.current.mainText),
        )
    }
}

/**
 * The selection starts from predictTime but is then owned locally. Taps only change the highlight,
 * and nothing leaves the view until Next emits SelectPredictTime.
 */
@Composable
internal fun PredictTimeListView(
    predictTimes: List<PredictTime>,
    predictTime: PredictTime?,
    onActionEvent: (PaymentAction) -> Unit,
) {
    val shapes = AppTheme.shapesLocal.current
    val typography = AppTheme.darkTypographyLocal.current

    // These State holders keep the same identity across recompositions while their values track
    // the latest arguments, so effects can read current data without restarting.
    val predictTimesRef = rememberUpdatedState(predictTimes)
    val predictTimeRef = rememberUpdatedState(predictTime)
    // remember has no key, so a later change to the predictTime argument does not reset what the
    // user has tapped.
    val selected = remember { mutableStateOf(predictTime) }
    val predictTimeListState = rememberLazyListState()

    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        Spacer(modifier = Modifier.height(40.dp))
        Text(
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .align(Alignment.CenterHorizontally),
            style = typography.subtitle1Style
                .copy(
                    color = shapes.mainText,
                    fontWeight = FontWeight.Bold,
                ),
            text = "입차 예정 시간을 선택해 주세요.",
            textAlign = TextAlign.Center,
        )

        // weight(1f) gives the list the height left over after the title and the bottom panel, but
        // never less than 50dp. Later children of this Box draw over the LazyColumn, which is how
        // the fade overlays work.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 50.dp)
                .weight(1f),
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = predictTimeListState,
            ) {
                // Rows are addressed by position with no item keys, and selection is found by
                // equality against selected.value.
                items(predictTimes.size) { index ->
                    val item = predictTimes[index]
                    PredictTimeItem(
                        predictTime = item,
                        selected = item == selected.value,
                    ) {
                        // Re-tapping the selected row assigns an equal value, so the centring
                        // effect keyed on selected.value does not restart.
                        selected.value = it
                    }
                }
            }

            // Fade the list out at its top and bottom edges
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(26.dp)
                    .background(
                        Brush.verticalGradient(
                            listOf(shapes.surface, shapes.gradient.copy(alpha = 0f))
                        )
                    )
                    .align(Alignment.TopCenter)
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(26.dp)
                    .background(
                        Brush.verticalGradient(
                            listOf(shapes.gradient.copy(alpha = 0f), shapes.surface)
                        )
                    )
                    .align(Alignment.BottomCenter)
            )
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(shapes.bottomBackground)
                .padding(horizontal = 16.dp),
        ) {
            Spacer(modifier = Modifier.height(20.dp))

            BulletedText(
                content = "당일 구매 및 사용만 가능합니다.",
                style = typography.caption1Style,
                color = shapes.subText,
            )

            Spacer(modifier = Modifier.height(4.dp))

            // The highlighted span uses highlightText, while the surrounding text takes subText
            // from BulletedContent's color argument.
            val noticeText = buildAnnotatedString {
                append("입차 예정 시간에서 벗어나도 ")
                withStyle(style = SpanStyle(color = shapes.highlightText)) {
                    append("주차권 유효시간 내에 입차 시 이용 가능")
                }
                append("합니다.")
            }
            BulletedContent(
                content = noticeText,
                style = typography.caption1Style,
                color = shapes.subText,
            )

            // clickableSwitch is applied before padding, so the whole padded row, including the
            // arrow icon, is the tap target for opening the help sheet.
            Row(
                modifier = Modifier
                    .clickableSwitch { onActionEvent(PaymentAction.ShowPredictTimeHelp) }
                    .padding(horizontal = 16.dp, vertical = 4.dp),
            ) {
                Text(
                    modifier = Modifier.align(Alignment.CenterVertically),
                    style = typography.caption1Style
                        .copy(
                            color = shapes.subText,
                        ),
                    text = "입차 예정 시간 안내",
                    textDecoration = TextDecoration.Underline,
                )
                Spacer(modifier = Modifier.width(2.dp))
                Icon(
                    painter = painterResource(id = R.drawable.icn_arrow_12_right),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.CenterVertically),
                    tint = shapes.subText,
                )
            }

            Spacer(modifier = Modifier.height(12.dp))

            // Enabled and its colours all derive from selected.value, so the button turns active
            // as soon as any row is tapped.
            ButtonContent(
                modifier = Modifier.fillMaxWidth(),
                text = "다음",
                textColor = when {
                    selected.value != null -> shapes.accentText
                    else -> shapes.subText
                },
                iconColor = when {
                    selected.value != null -> shapes.buttonEnabled
                    else -> shapes.surface
                },
                enabled = selected.value != null,
                onClick = {
                    val value = selected.value
                    onActionEvent(
                        if (value != null) PaymentAction.SelectPredictTime(value) else PaymentAction.EmptyPredictTime
                    )
                },
            )

            Spacer(modifier = Modifier.height(12.dp))
        }
    }

    // The key is the remembered State object, not its value, and that object never changes. The
    // effect therefore runs once when the view enters composition and jumps without animation to
    // the initial selection, reading selected.value.
    LaunchedEffect(predictTimeRef) {
        val predictTimes = predictTimesRef.value
        // indexOf returns -1 when nothing is selected or the value is not in the list, and then no
        // scroll happens.
        val predictTimeIndex = predictTimes.indexOf(selected.value)

        if (predictTimeIndex > -1) {
            predictTimeListState.scrollToItem(predictTimeIndex)
        }
    }

    // Scroll the selected item to the middle of the list viewport
    LaunchedEffect(selected.value) {
        // The list is read through the updated state, so a new predictTimes argument is seen
        // without restarting the effect. Each new selection cancels any running centring animation
        // and starts again.
        val predictTimes = predictTimesRef.value
        val predictTimeIndex = predictTimes.indexOf(selected.value)

        if (predictTimeIndex > -1) {
            // The snapshotFlow re-emits as the layout changes, and first suspends until the
            // selected index appears among the visible items. If it never becomes visible, the
            // effect stays suspended until it is cancelled.
            val track = snapshotFlow {
                predictTimeListState.layoutInfo.visibleItemsInfo.find { it.index == predictTimeIndex }
            }.first { it != null }

            // Centering needs the selected item's measured size and position, so this waits until
            // the item is laid out. The LaunchedEffect above scrolls it into view first.
            track ?: return@LaunchedEffect

            // The selected row's top, in viewport pixels, is the summed height of the visible rows
            // before it minus how far the first visible row is scrolled off screen. There is no
            // item spacing, so sizes alone are enough.
            var topPosition = 0

            predictTimeListState.layoutInfo.visibleItemsInfo.forEach { item ->
                if (item.index < predictTimeIndex) topPosition += item.size
            }

            // The viewport centre is taken in pixels, the same unit as the item sizes and offsets.
            val center = predictTimeListState.layoutInfo.viewportSize.height.toFloat() / 2
            // diff is the row's centre minus the viewport's centre. With a 400px viewport, 60px
            // rows, the first visible index 2 scrolled by 10 and the selected index 7, the sum is
            // 5×60=300 and diff = 300−10−200+30 = 120. A positive diff scrolls forward, moving the
            // row up.
            val diff = (topPosition - predictTimeListState.firstVisibleItemScrollOffset - center) + track.size / 2f
            // Skips the animation when the row is already centred. For example, index 5 in the
            // same setup gives 180−10−200+30 = 0.
            if (diff != 0f) {
                predictTimeListState.animateScrollBy(diff, tween())
            }
        }
    }
}
