/*
 * Draws one selectable card from a list of step items: a bordered column with the item's title and
 * description. The card is highlighted when its item equals the one already chosen for the step
 * being shown. Tapping it reports the item to the view model through StepTypeSelector, and each
 * card but the last is followed by a 12 dp gap.
 */
package com.velmevia.mobile.parkinglot.reg

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.zoom.clickable
import app.theme.AppTheme

@Composable
internal fun StepSharingItemContent(
    items: Array<StepSharingViewModel.StepItem>,
    state: StepSharingViewModel,
    selectedStep: StepSharingViewModel.StepType?,
    index: Int,
) {
    // index must lie within items, or this lookup throws.
    val step = items[index]
    // The item chosen so far for the step that is being shown
    val selectedItem = when (selectedStep) {
        StepSharingViewModel.StepType.STEP_ONE -> state.uiState.value.firstStepItem
        StepSharingViewModel.StepType.STEP_TWO -> state.uiState.value.secondStepItem
        else -> null
    }
    val color: Color
    val fontWeight: FontWeight
    // The chosen item gets the primary border and a SemiBold title; when selectedStep is neither
    // STEP_ONE nor STEP_TWO, selectedItem is null and every card uses the secondary color.
    if (selectedItem == step) {
        color = AppTheme.colors.primary
        fontWeight = FontWeight.SemiBold
    } else {
        color = AppTheme.colors.secondary
        fontWeight = FontWeight.Medium
    }

    Column(
        modifier = Modifier
            .border(1.dp, color, RoundedCornerShape(6.dp))
            .clickable(StepTypeSelector(state, step), true)
    ) {
        Spacer(modifier = Modifier.height(14.dp))
        Text(
            text = step.title(),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = AppTheme.typography.body1Style.copy(
                color = AppTheme.colors.textPrimary,
                fontWeight = fontWeight
            )
        )
        Spacer(modifier = Modifier.height(2.dp))
        Text(
            text = step.description(),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = AppTheme.typography.body2Style.copy(
                color = AppTheme.colors.textTertiary
            )
        )
        Spacer(modifier = Modifier.height(12.dp))
    }
    // For three items, cards 0 and 1 get the trailing spacer and card 2 does not.
    if (index != items.size - 1) {
        Spacer(modifier = Modifier.height(12.dp))
    }
}
