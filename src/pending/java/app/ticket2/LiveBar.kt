/*
 * Draws two composables that read their colours and text styles from AppTheme: an outlined action
 * button whose border and label colours depend on interactivity, highlighting, badge and label,
 * and a small animated bar. ActionButton is driven only by its arguments and returns early when
 * hidden. LiveBar runs two infinite transitions on the same 5.6-second keyframe timing, so the
 * bar's position and colour move in step.
 */
package app.ticket2

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateValue
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import app.zoom.from
import app.theme.AppTheme

/**
 * Full-width outlined button with an optional leading icon and a label,
 * followed by a 16dp spacer. Nothing is shown when the info is not visible.
 */
@Composable
fun ActionButton(
    isInteractive: Boolean,
    actionButtonInfo: ActionButtonInfo,
    onClick: () -> Unit,
) {
    // Returning before the Column means a hidden button also drops its trailing spacer and takes
    // no space at all.
    if (!actionButtonInfo.visible) return

    val displayLabel = actionButtonInfo.label
    val isHighlighted = actionButtonInfo.isHighlighted
    val badgeCount = actionButtonInfo.badgeCount

    Column {
        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .from({ onClick() }, true)
                .fillMaxWidth()
                .border(
                    width = 1.dp,
                    color = if (isInteractive) {
                        // Border colour rule: disabled beats everything. A highlighted button uses
                        // primary only when it has no badge and a non-empty label, and the
                        // highlighted border in every other case.
                        if (isHighlighted) {
                            if (badgeCount == null && displayLabel.isNotEmpty()) {
                                AppTheme.color.primary
                            } else {
                                AppTheme.color.borderHighlighted
                            }
                        } else {
                            AppTheme.color.border
                        }
                    } else {
                        AppTheme.color.borderDisabled
                    },
                    shape = RoundedCornerShape(6.dp)
                )
                .padding(horizontal = 16.dp),
        ) {
            Row(modifier = Modifier.align(Alignment.Center)) {
                if (badgeCount != null) {
                    // badgeCount is passed straight to painterResource, so it is used as the image
                    // resource for the leading icon, not as a number shown to the user.
                    Image(
                        painter = painterResource(badgeCount),
                        contentDescription = null,
                        modifier = Modifier.padding(top = 11.dp),
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                }
                Text(
                    text = buildAnnotatedString {
                        withStyle(
                            style = SpanStyle(
                                color = if (isHighlighted) {
                                    // This repeats the border rule so the short label matches the
                                    // border: primary when highlighted with no badge and a label,
                                    // otherwise the highlighted text colour.
                                    if (badgeCount == null && displayLabel.isNotEmpty()) {
                                        AppTheme.color.primary
                                    } else {
                                        AppTheme.color.textHighlighted
                                    }
                                } else {
                                    AppTheme.color.textDefault
                                },
                                fontSize = AppTheme.typography.label.fontSize,
                                fontWeight = FontWeight.Normal,
                                fontFamily = AppTheme.typography.label.fontFamily
                            )
                        ) {
                            // Only the short label gets the SpanStyle colour. The appended part
                            // falls back to the Text style's textDefault colour.
                            append(actionButtonInfo.shortLabel)
                        }
                        // With shortLabel "Pay" and label "2" the text reads "Pay (2)". With an
                        // empty label it reads just "Pay".
                        if (displayLabel.isNotEmpty()) {
                            append(" ")
                            append("($displayLabel)")
                        }
                    },
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(vertical = 9.dp),
                    style = AppTheme.typography.body.copy(color = AppTheme.color.textDefault),
                )
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * Small bar that slides across the screen width and back while its colour
 * shifts between two theme colours, looping every 5.6 seconds.
 */
@Composable
fun LiveBar() {
    val screenWidth = LocalConfiguration.current.screenWidthDp

    val offsetTransition = rememberInfiniteTransition(label = "liveBarOffsetTransition")
    val colorTransition = rememberInfiniteTransition(label = "liveBarColorTransition")

    // The 62dp subtracted is the 16dp leading spacer, the 30dp bar and a 16dp right margin, so the
    // bar stops 16dp short of the right edge. For example, 360dp at density 2 gives (360 - 62) × 2
    // = 596 px.
    val cardWidth = with(LocalDensity.current) { (screenWidth - 62).dp.toPx() }.roundToInt()

    // The offset is in whole pixels, because IntOffset is what Modifier.offset's lambda form
    // takes.
    val offsetPx by offsetTransition.animateValue(
        initialValue = IntOffset.Zero,
        targetValue = IntOffset(cardWidth, 0),
        typeConverter = IntOffset.VectorConverter,
        animationSpec = infiniteRepeatable(
            animation = keyframes {
                // One cycle: slide right over 0–2500 ms, hold 300 ms, slide back over 2800–5300
                // ms, then hold 300 ms at the start before restarting.
                durationMillis = 5600
                IntOffset.Zero at 0 using LinearEasing
                IntOffset(cardWidth, 0) at 2500 using LinearEasing
                IntOffset(cardWidth, 0) at 2800 using LinearEasing
                IntOffset.Zero at 5300 using LinearEasing
                IntOffset.Zero at 5600 using LinearEasing
            },
            repeatMode = RepeatMode.Restart,
        ),
        label = "liveBarOffset"
    )

    val colorStart = AppTheme.color.primaryLight
    val colorEnd = AppTheme.color.primary

    // The colour keyframes use the same times as the offset, so the bar reaches primary exactly
    // when it reaches the far end. Changing one timeline without the other puts them out of step.
    val colorAnimation by colorTransition.animateColor(
        initialValue = colorStart,
        targetValue = colorEnd,
        animationSpec = infiniteRepeatable(
            animation = keyframes {
                durationMillis = 5600
                colorStart at 0 using LinearEasing
                colorEnd at 2500 using LinearEasing
                colorEnd at 2800 using LinearEasing
                colorStart at 5300 using LinearEasing
                colorStart at 5600 using LinearEasing
            },
            repeatMode = RepeatMode.Restart,
        ),
        label = "liveBarColor"
    )

    Row(modifier = Modifier.fillMaxWidth()) {
        Spacer(modifier = Modifier.width(16.dp))
        Box(
            modifier = Modifier
                .offset { offsetPx }
                .size(width = 30.dp, height = 4.dp)
                .background(
                    color = colorAnimation,
                    shape = RoundedCornerShape(75.dp)
                )
        )
    }
}
