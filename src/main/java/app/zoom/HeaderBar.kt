/*
 * Draws a 56dp-high, full-width header row with an optional back arrow, a title, an optional
 * trailing icon and an optional clickable subtitle, all tinted with one color. The title takes the
 * leftover width through weight(1f), so every other piece keeps its natural size. Each click
 * callback is wrapped in a lambda remembered on that callback, so a new wrapper is made only when
 * the callback changes.
 */
package app.zoom

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import com.velmevia.mobile.R

@Composable
public fun headerBar(
    title: String,
    @DrawableRes icon: Int? = null,
    subtitle: String? = null,
    color: Color = AppTheme.colors.tint,
    style: TitleAlign = TitleAlign.START,
    onIconClick: () -> Unit = EmptyClickAction,
    trailing:()-> Unit=EmptyTrailingAction,
    onSubClick: () -> Unit = EmptySubtitleAction
){
    val typography= AppTheme.typography
    Row(
        Modifier
            .fillMaxWidth()
            .height(56.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(Modifier.width(8.dp))
        // The back arrow is only shown for start-aligned headers
        if (style == TitleAlign.START) {
            // The arrow runs onIconClick; with the default EmptyClickAction a tap does nothing.
            Icon(
                painterResource(R.drawable.icn_arrow_left_24),
                null,
                Modifier
                    .clickableSwitch(false, onClick = remember(onIconClick) { { onIconClick() } })
                    .padding(8.dp),
                tint = color
            )
        }
        // With CENTER the title is centered within its weighted width, which stops before the
        // spacer, icon and subtitle, so it is off the bar's true center when those are present.
        Text(
            title,
            modifier = Modifier.weight(1f),
            textAlign = if (style == TitleAlign.START) TextAlign.Start else TextAlign.Center,
            style = typography.h3.copy(color = color)
        )
        Spacer(Modifier.width(4.dp))
        // The trailing icon appears only when a resource id is passed, and tapping it runs
        // trailing, not onIconClick.
        icon?.let {
            Icon(
                painterResource(it),
                null,
                Modifier
                    .clickableSwitch(false, onClick = remember(trailing) { { trailing() } })
                    .padding(start = 4.dp),
                tint = color
            )
        }
        subtitle?.let {
            // A subtitle containing Hangul uses the main typography and any other uses the
            // secondary one; only caption1 is taken from either.
            val subtitleTypography =
                if (it.containsHangul()) AppTheme.typography else AppTheme.secondaryTypography
            Text(
                it,
                modifier = Modifier
                    .clickableSwitch(false, onClick = remember(onSubClick) { { onSubClick() } })
                    .padding(start = 4.dp),
                style = subtitleTypography.caption1.copy(color = color)
            )
        }
        // With no icon or subtitle, this follows the fixed 4dp spacer, leaving 16dp after the
        // title.
        Spacer(Modifier.width(12.dp))
    }

}

/** Title placement of [headerBar]: START shows the back arrow and a start-aligned title. */
enum class TitleAlign { START, CENTER }
