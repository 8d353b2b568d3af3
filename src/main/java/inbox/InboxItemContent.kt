/*
 * Renders one inbox tab label as a row: the category's label in the given color and weight, then
 * an alert icon when the tab is flagged in selected, or a plain spacer otherwise. The label's
 * laid-out width is written into the shared widths list at this tab's index, so the parent can
 * read every tab's width from one state list.
 */
package inbox

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.velmevia.mobile.profile.inbox.InboxCategory
import com.velmevia.mobile.R
import app.theme.AppTheme

class InboxItemContent(
    val tab: InboxCategory,
    val color: Color,
    val textStyle: FontWeight,
    private val widths: SnapshotStateList<Dp>,
    private val index: Int,
    private val density: Density,
    private val selected: Array<Boolean>,
) {
    @Composable
    fun Content() {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Spacer(Modifier.height(10.dp))
            Text(
                text = tab.label,
                onTextLayout = remember(widths, index, density) {
                    TabWidthCallback(widths, index, density)
                },
                style = AppTheme.typography.tabTitle.copy(
                    color = color,
                    fontWeight = textStyle,
                ),
            )
            // index must be valid for both selected and widths, or the lookup throws.
            if (selected[index]) {
                Box(
                    modifier = Modifier.padding(start = 4.dp, top = 2.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Icon(
                        painter = painterResource(
                            id = R.drawable.icn_alert_small_6,
                        ),
                        contentDescription = null,
                        tint = AppTheme.colors.alert,
                    )
                }
            } else {
                Spacer(Modifier.height(10.dp))
            }
        }
    }
}
