/*
 * Defines the app's Compose palette as eleven private base colours plus a few inline literals, and
 * maps each role name of AppColors onto one of them. AppTheme creates a single instance and
 * provides it through LocalAppColors, so every screen under the theme shares it. Many roles share
 * one base value, so changing a base constant recolours every role mapped to it. A role that needs
 * a colour of its own must be given its own Color.
 */
package app.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * These are private, so screens reach them only through the role names of AppColors.
 */
private val Primary = Color(0xFF3D5AFE)
private val PrimaryLight = Color(0xFF8C9EFF)
private val Text = Color(0xFF212121)
private val TextSub = Color(0xFF757575)
private val TextHint = Color(0xFF9E9E9E)
private val Disabled = Color(0xFFBDBDBD)
private val Line = Color(0xFFE0E0E0)
private val BackgroundGray = Color(0xFFF5F5F5)
private val White = Color(0xFFFFFFFF)
private val Alert = Color(0xFFE53935)
private val Dark = Color(0xFF424242)

/**
 * The app's colour palette for Compose screens, read through [LocalAppColors] / [AppTheme.colors].
 * Many names stand for the same few base colours; each screen names the colour by its role.
 */
@Immutable
class AppColors {
    // brand
    val primary = Primary
    val primaryLight = PrimaryLight
    val accent = Primary
    val accentActive = Primary
    val accentText = Primary
    val CL_500 = Primary
    val poi = Primary
    val link = Primary
    val cursor = Primary
    val highlightText = Primary
    val textHighlighted = Primary
    val periodText = Primary
    val indicatorActive = Primary
    val iconActive = Primary
    val selectedTint = Primary
    val bookmarkIcon = Primary
    val buttonEnabled = Primary
    val borderActive = Primary
    val borderHighlighted = Primary
    val outlineActive = Primary
    val outlineFocused = Primary
    val trackHighlight = Primary
    val flagBackground = Primary
    // This is the only brand entry with its own literal instead of a base colour.
    val shareFlagBackground = Color(0xFF2DB780)

    // text
    val text = Text
    val textPrimary = Text
    val primaryText = Text
    val textDefault = Text
    val textColor = Text
    val textDark = Text
    val titleText = Text
    val mainText = Text
    val strongText = Text
    val bodyText = Text
    val labelText = Text
    val black = Text
    val gray900 = Text
    val CL_900 = Text
    val tint = Text
    val textSecondary = TextSub
    val secondaryText = TextSub
    val subText = TextSub
    val mutedText = TextSub
    val helperText = TextSub
    val addressText = TextSub
    val noticeText = TextSub
    val darkGray = TextSub
    val gray = TextSub
    val secondary = TextSub
    val TX_300 = TextSub
    // This sits among the secondary text roles but maps to Text, the same value as textPrimary.
    val textStrong = Text
    val textMuted = TextSub
    val textTertiary = TextHint
    val textGuide = TextHint
    val textPlaceholder = TextHint
    val hint = TextHint
    val gray500 = TextHint
    val pausedText = TextHint
    val textDisabled = Disabled
    val disabledText = Disabled
    // Takes TextSub, unlike textDisabled and disabledText, which use Disabled.
    val onDisabled = TextSub
    val textInverse = White
    val textLight = TextHint
    val textOnPrimary = White
    val onPrimary = White
    val onPrimaryVariant = White
    val onAccent = White
    // The other on-colour roles use White, but this one uses Text.
    val onSecondary = Text
    val buttonText = White
    val flagText = White
    val overlayText = White
    val tooltipText = White
    val messageText = White
    val snackbarContent = White
    val white = White

    // icons
    val icon = TextHint
    val iconTint = TextHint
    val iconGray = TextHint
    val iconSecondary = TextHint
    val iconInactive = TextHint
    val bullet = TextHint
    val bulletIcon = TextHint
    val inactive = TextHint
    val unselectedTint = TextHint
    val accentInactive = TextHint
    // These four share Disabled with textDisabled and disabledText.
    val iconDisabled = Disabled
    val disabled = Disabled
    val borderDisabled = Disabled
    val soldOut = Disabled

    // lines
    val divider = Line
    val dividerLight = Line
    val dividerThin = Line
    // Uses BackgroundGray, while the other divider roles use Line.
    val dividerThick = BackgroundGray
    val historyDivider = Line
    val tabDividerColor = Line
    val listDividerColor = Line
    val itemDividerColor = Line
    val border = Line
    val borderDefault = Line
    val cardBorder = Line
    val badgeBorder = Line
    val imageBorder = Line
    val dashedBorder = Line
    val noticeBorder = Line
    val outline = Line
    val line = Line
    val lineGray = Line
    val lineSecondary = Line
    val LN_100 = Line
    val gray200 = Line
    val lightGray = Line
    val trackLine = Line
    // Uses Disabled, not Line as trackLine does.
    val uncheckedTrack = Disabled

    // backgrounds
    val background = White
    val backgroundColorPrimary = White
    val surface = White
    val surfaceLight = White
    val cardBackground = White
    val dialogBackground = White
    val panelBackground = White
    val inputBackground = White
    // gradient and gradientEdge map to White, like the plain background roles.
    val gradient = White
    val gradientEdge = White
    val backgroundVariant = BackgroundGray
    val backgroundGray = BackgroundGray
    val backgroundSecondary = BackgroundGray
    val backgroundSub = BackgroundGray
    val secondaryBackground = BackgroundGray
    val boxBackground = BackgroundGray
    val grayBackground = BackgroundGray
    val summaryBackground = BackgroundGray
    val noticeBackground = BackgroundGray
    val selectedBackground = BackgroundGray
    val periodBackground = BackgroundGray
    val bottomBackground = BackgroundGray
    val pausedBackground = BackgroundGray
    val trackBackground = BackgroundGray
    val buttonBackground = BackgroundGray
    val buttonSecondary = BackgroundGray
    val secondaryButton = BackgroundGray
    val buttonGray = BackgroundGray
    val BG_100 = BackgroundGray
    val gray100 = BackgroundGray
    val gray2 = BackgroundGray
    // This background role maps to the Text base colour, not to Dark.
    val surfaceDark = Text
    // The tooltip, message and snackbar backgrounds share Dark, and their text roles use White.
    val tooltipBackground = Dark
    val messageBackground = Dark
    val snackbarBackground = Dark
    // overlayBackground and dimmed share one literal, while shadow has a literal of its own.
    val overlayBackground = Color(0x99000000)
    val dimmed = Color(0x99000000)
    val shadow = Color(0x1A000000)

    // states
    val alert = Alert
    // error, red and deleteBackground all share Alert with alert.
    val error = Alert
    val red = Alert
    val deleteBackground = Alert
}
