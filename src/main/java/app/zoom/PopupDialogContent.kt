/*
 * Builds the body of a popup dialog inside a column: a centred bold message in the app's primary
 * text colour, followed by a Lottie animation that loops forever. Spacers of 28, 28 and 38 dp sit
 * above the text, between the text and the animation, and below the animation. The content is
 * therefore 94 dp taller than the text and animation combined.
 */
package app.zoom

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.LocalAppColors
import app.theme.LocalAppTypography
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionResult
import com.airbnb.lottie.compose.LottieConstants

/**
 * Всплывающее диалоговое окно.
 */
class PopupDialogContent(
    private val text: String,
    private val compositionResult: LottieCompositionResult,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        Spacer(Modifier.height(28.dp))
        Text(
            text = text,
            style = LocalAppTypography.current.body2Style.copy(
                color = LocalAppColors.current.textPrimary,
                fontWeight = FontWeight.Bold
            ),
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth()
        )
        Spacer(Modifier.height(28.dp))
        // Reading value during composition subscribes to the result, so this content recomposes
        // once loading finishes; until then the composition is null.
        val currentValue = compositionResult.value
        LottieAnimation(
            composition = currentValue,
            modifier = Modifier.align(Alignment.CenterHorizontally),
            iterations = LottieConstants.IterateForever
        )
        Spacer(Modifier.height(38.dp))
    }
}
