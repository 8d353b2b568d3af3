/*
 * Builds a Modifier for a tab-row indicator of fixed width that sits centred under the selected
 * tab. Width and horizontal offset each animate over 250 ms with the same easing, so switching
 * tabs slides and resizes the indicator together.
 */
package app.zoom

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.TabPosition
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.Dp

/**
 * Tab indicator of a fixed width, centred on the current tab.
 */
fun Modifier.customTabIndicatorOffset(
    currentTabPosition: TabPosition,
    tabWidth: Dp,
): Modifier = composed {
    val currentTabWidth by animateDpAsState(
        tabWidth,
        tween(durationMillis = 250, easing = FastOutSlowInEasing),
        label = "currentTabWidth",
    )
    // Example: a tab at left 100dp and 80dp wide, with tabWidth 40dp, gives (80 + 100 + 100 - 40)
    // / 2 = 120dp. The indicator then spans 120 to 160dp, around the tab's centre at 140dp.
    val left = currentTabPosition.left
    // Centers the indicator on the tab
    val indicatorOffset by animateDpAsState(
        (currentTabPosition.width + left + left - tabWidth) / 2,
        tween(durationMillis = 250, easing = FastOutSlowInEasing),
        label = "indicatorOffset",
    )
    // Filling the width and then aligning BottomStart makes the offset count from the row's left
    // edge.
    fillMaxWidth()
        .wrapContentSize(Alignment.BottomStart)
        .offset(x = indicatorOffset)
        .width(currentTabWidth)
}
