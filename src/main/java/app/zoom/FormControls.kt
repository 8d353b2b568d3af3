/*
 * Compose building blocks for form screens: two checkbox-style rows and a full-width action
 * button. Every control is stateless. The checked or enabled flag comes from the caller, and taps
 * are only reported through callbacks, so the caller must update its own state for the icons to
 * change. TextActionButton picks theme colors from enabled and passes them to ButtonContent, which
 * draws the rounded surface and gates clicks.
 */
package app.zoom

import androidx.compose.foundation.clickable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import com.velmevia.mobile.R

/**
 * Clickable text row with an optional arrow, followed by a checkbox icon that toggles on its own
 */
@Composable
fun LabeledCheckbox(
    text: String,
    textStyle: TextStyle,
    checked: Boolean,
    enabled: Boolean,
    leftPadding: Float = 12f + 24f,
    spaceBetweenCheckboxAndText: Float = 12f,
    rightPadding: Float = 12f,
    onClick: () -> Unit,
    onCheckChanged: () -> Unit,
) {
    // The label area and the checkbox are separate tap targets, so tapping the text calls onClick
    // and only the checkbox box calls onCheckChanged.
    Row {
        // weight(1f) gives the label all the width left over by the checkbox and the trailing
        // spacer, which keeps the checkbox at the right edge. The minimum height comes from
        // leftPadding, which is 36dp by default.
        Row(
            modifier = Modifier
                .clickable({ onClick() }, true)
                .heightIn(min = leftPadding.dp)
                .weight(1f),
        ) {
            // Indents the text by spaceBetweenCheckboxAndText, 12dp by default, inside the
            // clickable area.
            Spacer(modifier = Modifier.width(spaceBetweenCheckboxAndText.dp))
            Text(
                text = text,
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(vertical = 6.dp),
                style = textStyle,
            )

            // enabled only decides whether the arrow is drawn; neither tap target reads it.
            if (enabled) {
                Spacer(modifier = Modifier.width(4.dp))
                Icon(
                    painter = painterResource(R.drawable.icn_arrow_right_16),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.CenterVertically),
                    tint = AppTheme.colors.inactive,
                )
            }
        }

        // The Box wraps the icon so that the clickable area includes the icon's 6dp padding, which
        // gives a larger touch target than the bare glyph.
        Box(
            modifier = Modifier
                .clickable({ onCheckChanged() }, true)
                .align(Alignment.CenterVertically),
        ) {
            // Checked uses the primary color and unchecked uses the outline color; CheckboxLabel
            // uses the same pair.
            val iconTint =
                if (checked) {
                    AppTheme.colors.primary
                } else {
                    AppTheme.colors.outline
                }

            val icon =
                if (checked) {
                    R.drawable.icn_checkbox_rectangle_on_24
                } else {
                    R.drawable.icn_checkbox_rectangle_off_24
                }

            Icon(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(6.dp),
                tint = iconTint,
            )
        }

        // The icon's own padding already covers part of the right spacing
        Spacer(modifier = Modifier.width((rightPadding - 6f).dp))
    }
}

/**
 * Label with a check mark icon; tapping it toggles the check
 */
@Composable
fun CheckboxLabel(
    text: String,
    textStyle: TextStyle,
    checked: Boolean,
    onCheckChanged: () -> Unit,
) {
    // clickable comes before padding, so the 8dp padding is inside the tappable area and the
    // ripple.
    Row(
        modifier = Modifier
            .clickable({ onCheckChanged() }, true)
            .padding(8.dp),
    ) {
        Text(
            text = text,
            modifier = Modifier.align(Alignment.CenterVertically),
            style = textStyle,
        )
        Spacer(modifier = Modifier.width(4.dp))

        val iconTint =
            if (checked) {
                AppTheme.colors.primary
            } else {
                AppTheme.colors.outline
            }

        val icon =
            if (checked) {
                R.drawable.icn_linecheck_on_16
            } else {
                R.drawable.icn_linecheck_off_16
            }

        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterVertically),
            tint = iconTint,
        )
    }
}

/**
 * Form action button component
 */
@Composable
fun TextActionButton(
    enabled: Boolean,
    text: String = stringResource(R.string.next),
    onClick: () -> Unit,
) {
    // Colors are read once from the theme and paired. Enabled gives a primary background with
    // onPrimary text, and disabled gives a disabled background with inactive text.
    val colorDeclaration = AppTheme.colors
    val disabledColor = colorDeclaration.disabled
    val disabledTextColor = colorDeclaration.inactive
    val enabledColor = colorDeclaration.primary
    val enabledTextColor = colorDeclaration.onPrimary

    val iconColor = if (enabled) {
        enabledColor
    } else {
        disabledColor
    }
    val textColor = if (enabled) {
        enabledTextColor
    } else {
        disabledTextColor
    }
    val leftPadding = 4f + 12f
    // iconColor is passed as the background fill, not as an icon tint; the button draws no icon.
    ButtonContent(
        modifier = Modifier
            .padding(start = leftPadding.dp, end = leftPadding.dp, bottom = 12.dp)
            .fillMaxWidth(),
        text = text,
        textColor = textColor,
        iconColor = iconColor,
        enabled = enabled,
        onClick = onClick,
    )
}

/**
 * Rounded 56dp button with centered text; iconColor fills the background
 */
@Composable
fun ButtonContent(
    modifier: Modifier,
    text: String,
    textColor: Color,
    iconColor: Color,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // Height and the rounded background are applied before clickable, so the tap area matches the
    // 56dp box. When enabled is false, taps are ignored but the colors passed in are still drawn.
    Box(
        modifier = modifier
            .height(56.dp)
            .background(iconColor, RoundedCornerShape(6.dp))
            .clickable(enabled = enabled, onClick = { onClick() }),
    ) {
        // The text is centered both by its alignment in the box and by TextAlign for multi-line
        // labels, and its color overrides the theme button style.
        Text(
            text = text,
            modifier = Modifier.align(Alignment.Center),
            textAlign = TextAlign.Center,
            style = AppTheme.typography.button.copy(color = textColor),
        )
    }
}
