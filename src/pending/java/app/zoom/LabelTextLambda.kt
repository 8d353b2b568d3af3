/*
 * Draws text as a composable lambda that takes a Composer and change flags. It chooses one of two
 * typography sets by whether _Jvm.anyWordToKorean returns true for label, and it uses body2Style
 * when enabled and body1Style otherwise. That style is joined with the theme's textColor through
 * f2.d0_2.a and passed to m5_2.b with the text.
 */
package app.zoom

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda
import o0.m5_2
import app.theme.AppColors
import app.theme.AppTheme
import app.theme.AppTypography

class LabelTextLambda(
    @JvmField val changed: Int,
    @JvmField val label: String,
    @JvmField val text: String,
    @JvmField val enabled: Boolean
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, flags: Int) {
        // When the change flags show that nothing changed and the composer may skip, the last
        // output is reused.
        if ((flags and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val textStyle: AppTypography
            // The label's script decides which typography is used
            if (_Jvm.anyWordToKorean(this.label)) {
                // Each branch opens its own pair of group keys, so the composer can tell the two
                // paths apart; starts and ends must stay balanced.
                composer.startReplaceableGroup(-1104877812)
                composer.startReplaceableGroup(-677145342)
                textStyle = composer.consume(AppTheme.lightTypographyLocal) as AppTypography
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
            } else {
                composer.startReplaceableGroup(-1104877710)
                composer.startReplaceableGroup(1168866498)
                textStyle = composer.consume(AppTheme.darkTypographyLocal) as AppTypography
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
            }
            val unfocused = if (this.enabled) textStyle.body2Style else textStyle.body1Style
            composer.startReplaceableGroup(-1839491426)
            val colors = composer.consume(AppTheme.shapesLocal) as AppColors
            composer.endReplaceableGroup()
            val style = f2.d0_2.a(0, 16777214, colors.textColor, 0L, 0L, 0L, null, unfocused, null, null, null)
            val modifier = androidx.compose.foundation.layout.g_2.n(Modifier, null, 3)
            // The flags for m5_2.b are bits 10 to 12 of changed, moved down by 9, plus 0x30; for
            // example, changed 0x600 gives 0x32.
            m5_2.b(
                this.text, modifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style,
                composer, this.changed shr 9 and 0xe or 0x30, 0, 65532
            )
        }
    }
}
