/*
 * Renders a map button for animated-visibility content, rotated by the bearing held in the shared
 * UI state and resetting the camera through the view model when pressed.
 */
package partner.map

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import ui.Modifiers
import units.Sizes
import widget.MapButtons

/**
 * Implements the function type directly and reads state.value on each call, so every invocation
 * uses the current bearing.
 */
internal class LocateButtonContent(
    private val state: State<PartnerMapViewModel.UiState>,
    private val viewModel: PartnerMapViewModel
) : (AnimatedVisibilityScope, Composer, Int) -> Unit {
    /**
     * Draws the compass button, rotated to the map bearing, followed by a 14f spacer.
     */
    override fun invoke(scope: AnimatedVisibilityScope, composer: Composer, flags: Int) {
        // Used for both width and height, so the button is square.
        val buttonSize = 36f
        MapButtons.IconButton(
            CameraResetAction(viewModel),
            Modifiers.rotation(state.value.bearing),
            null,
            0L,
            4f,
            Sizes.size(buttonSize, buttonSize),
            MapIcons.compass,
            composer,
            1794048,
            12
        )
        Spacers.spacer(androidx.compose.foundation.layout.g_2.d(Modifier, 14f), composer)
    }
}
