/*
 * Rotates the camera back to a bearing of 0. On each invoke it builds an eased camera update and
 * stores it in the view model's map state as cameraUpdate.
 */
package partner.map

import kotlinx.coroutines.flow.update

internal class CameraResetAction(
    private val viewModel: PartnerMapViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.mapState.update { state ->
            state.copy(cameraUpdate = buildCameraOptions())
        }
    }

    private fun buildCameraOptions(): com.naver.maps.map.CameraUpdate =
        com.naver.maps.map.CameraUpdate.withParams(
            com.naver.maps.map.CameraUpdateParams().apply {
                // A zero delta leaves rotateTo as the only source of rotation.
                bearingDelta = 0.0
                // NaN means no bearing yet; rotateTo below sets it to 0.
                bearing = Double.NaN
                this.rotateTo(0.0)
            }
        ).apply {
            animate(com.naver.maps.map.CameraAnimation.Easing)
            // Tagged with reason -2, which differs from the -1 that CameraMoveHandler counts as a
            // gesture.
            reason = -2
        }
}
