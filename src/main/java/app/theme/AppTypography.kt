/*
 * Builds every text style from one helper that uses the font family passed in, so the default and
 * Latin sets differ only in family. Many names are aliases that hold the very same TextStyle
 * object as another name.
 */
package app.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The app's text styles for Compose screens. The theme holds two sets: the default one (Korean
 * text) and a Latin/number one, which only differ in font family.
 */
@Immutable
class AppTypography(private val fontFamily: FontFamily = FontFamily.Default) {
    /**
     * Line height is the font size plus 6sp: style(15) gives 15sp text on a 21sp line, and
     * style(24, FontWeight.Bold) gives 24sp on 30sp. Weight defaults to Normal.
     */
    private fun style(size: Int, weight: FontWeight = FontWeight.Normal) =
        TextStyle(fontFamily = fontFamily, fontWeight = weight, fontSize = size.sp, lineHeight = (size + 6).sp)

    val amount = style(24, FontWeight.Bold)
    val headline = style(20, FontWeight.Bold)
    val h2 = style(20, FontWeight.Bold)
    val h2Style = h2
    val h3 = style(18, FontWeight.Bold)
    val heading = h3
    val title = style(16, FontWeight.Bold)
    val title1 = title
    val textLg = style(16)
    val subtitle = style(15, FontWeight.Medium)
    val subtitle1 = subtitle
    val subtitle1Style = subtitle
    val subtitleStyle = subtitle
    val tabTitle = subtitle
    val body = style(15)
    val body1 = body
    val body1Style = body
    /**
     * This is a separate bold style, not an alias of body.
     */
    val body1Bold = style(15, FontWeight.Bold)
    val body2 = style(14)
    val body2Style = body2
    val textMd = body2
    val button = style(14, FontWeight.Bold)
    val button14 = button
    val body3 = style(13)
    val body3Style = body3
    val address = body3
    val label = style(13, FontWeight.Medium)
    val labelStyle = label
    /**
     * Built by its own call, so it is a separate object from caption even though it has the same
     * size and weight.
     */
    val body4Style = style(12)
    val caption = style(12)
    val caption1 = caption
    val captionStyle = caption
    val caption1Style = caption
    val textSm = caption
    val tooltip = caption
    val caption2 = style(11)
    val caption2Style = caption2
    val flag = style(10, FontWeight.Bold)
}
