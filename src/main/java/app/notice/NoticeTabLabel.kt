/*
 * Draws one tab label as a row of a 10 dp lead space, the type's label text, and either a small
 * alert icon or a matching 10 dp trailing space. While the text is laid out, its measured width is
 * written into labelWidths[index], so other code can size things to each tab. The index must be
 * valid for both labelWidths and showNewIcon.
 */
package app.notice

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import com.velmevia.mobile.R

@Composable
internal fun NoticeTabLabel(
    noticeType: NoticeType,
    textColor: Color,
    fontWeight: FontWeight,
    labelWidths: SnapshotStateList<Dp>,
    index: Int,
    density: Density,
    showNewIcon: Array<Boolean>
) {
    val typography = AppTheme.lightTypographyLocal.current
    Row {
        Spacer(Modifier.width(10.dp))
        Text(
            noticeType.label,
            style = typography.body2Style.copy(
                color = textColor,
                fontWeight = fontWeight
            ),
            onTextLayout = remember(labelWidths, index, density) {
                // The remember keys make sure a new updater is built only when the list, index or
                // density changes, rather than on every recomposition.
                LayoutWidthUpdater(labelWidths, index, density)
            }
        )
        // An index past the end of showNewIcon throws here.
        if (showNewIcon[index]) {
            Box(
                modifier = Modifier.padding(start = 4.dp, top = 2.dp)
            ) {
                Icon(painterResource(R.drawable.icn_alert_small_6), null, tint = AppTheme.shapesLocal.current.alert)
            }
        } else {
            // This spacer appears only without the icon, so a label with the icon has no trailing
            // 10 dp gap.
            Spacer(Modifier.width(10.dp))
        }
    }
}
