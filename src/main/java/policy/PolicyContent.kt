/*
 * Composable function object that draws a TermType's title as one Text in a Row between two 10 dp
 * spacers. The text uses the theme's body2 style, recolored with textColor and weighted with
 * fontFamily. Its text layout callback is an app.notice.LayoutWidthUpdater built from pageState,
 * index and webViewClient, so each layout result reaches that updater.
 */
package policy

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import app.theme.AppTheme

class PolicyContent(
    private val policyType: TermType,
    private val textColor: Color,
    private val fontFamily: FontWeight,
    private val pageState: androidx.compose.runtime.snapshots.SnapshotStateList<androidx.compose.ui.unit.Dp>,
    private val index: Int,
    private val webViewClient: androidx.compose.ui.unit.Density
) : @Composable (Composer?, Int) -> Unit {
    @Composable
    override fun invoke(composer: Composer?, changed: Int) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Spacer(Modifier.height(10.dp))
            // copy keeps every other body2 attribute from the current theme and replaces only the
            // color and weight.
            val style = AppTheme.lightTypographyLocal.current.body2Style.copy(
                color = textColor,
                fontWeight = fontFamily
            )
            // remember keyed on these three inputs reuses one updater across recompositions and
            // builds a new one only when any of them changes.
            val onTextLayout = remember (pageState, index, webViewClient) { app.notice.LayoutWidthUpdater(pageState, index, webViewClient)  }
            Text(
                text = policyType.title,
                style = style,
                onTextLayout = onTextLayout
            )
            Spacer(Modifier.height(10.dp))
        }        
    }
}
