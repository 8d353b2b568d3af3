/*
 * Builds one AppColors and two AppTypography sets, and exposes them to Compose through three
 * static composition locals that AppTheme provides to its content. Screens read these values
 * through the appColors-style functions or through the AppTheme object's properties, which all
 * resolve to the same three locals.
 */
package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.font.FontFamily

/**
 * Each of these is created once, when the file is loaded, and shared by every composition.
 */
private val Colors = AppColors()
private val Typography = AppTypography()
/**
 * This set differs from Typography only in its SansSerif font family.
 */
private val LatinTypography = AppTypography(FontFamily.SansSerif)

/**
 * The defaults are the same instances that AppTheme provides, so code outside AppTheme reads the
 * same values. Static locals do not track individual reads, which suits values that do not change.
 */
val LocalAppColors = staticCompositionLocalOf { Colors }
val LocalAppTypography = staticCompositionLocalOf { Typography }
val LocalLatinTypography = staticCompositionLocalOf { LatinTypography }

/** Wraps a Compose screen in the app's colours and text styles. */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    CompositionLocalProvider(
        LocalAppColors provides Colors,
        LocalAppTypography provides Typography,
        LocalLatinTypography provides LatinTypography,
        content = content
    )
}

@Composable @ReadOnlyComposable fun appColors(): AppColors = LocalAppColors.current
@Composable @ReadOnlyComposable fun appTypography(): AppTypography = LocalAppTypography.current
@Composable @ReadOnlyComposable fun latinTypography(): AppTypography = LocalLatinTypography.current

/** The current theme values, under the names the screens read them by. */
object AppTheme {
    /**
     * Each of these returns the local itself, for use with CompositionLocalProvider or .current.
     * shapesLocal and LocalColors both give the colours local.
     */
    val shapesLocal: ProvidableCompositionLocal<AppColors> get() = LocalAppColors
    val colorsLocal: ProvidableCompositionLocal<AppColors> get() = LocalAppColors
    val LocalColors: ProvidableCompositionLocal<AppColors> get() = LocalAppColors
    val lightTypographyLocal: ProvidableCompositionLocal<AppTypography> get() = LocalAppTypography
    val typographyLocal: ProvidableCompositionLocal<AppTypography> get() = LocalAppTypography
    /**
     * Gives the Latin typography local.
     */
    val darkTypographyLocal: ProvidableCompositionLocal<AppTypography> get() = LocalLatinTypography

    /**
     * These getters read .current, so they work only inside composable code and follow whatever
     * value an enclosing provider sets.
     */
    val colors: AppColors @Composable @ReadOnlyComposable get() = LocalAppColors.current
    val color: AppColors @Composable @ReadOnlyComposable get() = LocalAppColors.current
    val palette: AppColors @Composable @ReadOnlyComposable get() = LocalAppColors.current
    val typography: AppTypography @Composable @ReadOnlyComposable get() = LocalAppTypography.current
    val typo: AppTypography @Composable @ReadOnlyComposable get() = LocalAppTypography.current
    val latinTypography: AppTypography @Composable @ReadOnlyComposable get() = LocalLatinTypography.current
    val latinTypo: AppTypography @Composable @ReadOnlyComposable get() = LocalLatinTypography.current
    /**
     * These four, like latinTypography and latinTypo, read the Latin set.
     */
    val secondaryTypography: AppTypography @Composable @ReadOnlyComposable get() = LocalLatinTypography.current
    val numberTypography: AppTypography @Composable @ReadOnlyComposable get() = LocalLatinTypography.current
    val digitTypography: AppTypography @Composable @ReadOnlyComposable get() = LocalLatinTypography.current
    val inputTypography: AppTypography @Composable @ReadOnlyComposable get() = LocalLatinTypography.current
}
