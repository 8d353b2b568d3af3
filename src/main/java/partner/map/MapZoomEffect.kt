/*
 * Animates zoomLevel from its current value toward a target chosen by the UI state's expandedType,
 * writing each frame back so observers recompose. It must run in a coroutine and suspends until
 * the animation ends.
 */
package partner.map

import androidx.compose.animation.core.animate
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 확장 상태에 따른 줌 값 애니메이션 처리
 */
class MapZoomEffect(
    private val zoomState: State<PartnerMapViewModel.UiState>,
    private val defaultZoom: Int,
    private val scaleZoom: Double,
    private val zoomLevel: MutableState<Dp>
) {
    suspend fun animateZoom() {
        val startDp = zoomLevel.value
        // Full uses defaultZoom and Half uses scaleZoom, each read directly as dp.
        val endDp = when (zoomState.value.expandedType) {
            PartnerMapViewModel.ExpandedType.Full -> defaultZoom.dp
            PartnerMapViewModel.ExpandedType.Half -> scaleZoom.dp
            PartnerMapViewModel.ExpandedType.Collapsed -> 71.dp
        }

        animate(
            initialValue = startDp.value,
            targetValue = endDp.value
        ) { value, _ ->
            zoomLevel.value = value.dp
        }
    }
}
