package partner.map

import kotlinx.coroutines.flow.update

internal class CameraResetAction(
    private val viewModel: PartnerMapViewModel
) : () -> Unit {
    override fun invoke() {
        // Publishes a camera update through map view state instead of moving the camera directly.
        viewModel.mapViewState.update { state ->
            state.copy(cameraUpdate = buildCameraOptions())
        }
    }

    private fun buildCameraOptions(): com.naver.maps.map.b_2 =
        com.naver.maps.map.b_2.c_2(
            com.naver.maps.map.c_2().apply {
                e = 0.0
                // NaN is left as given on purpose; nothing here gives it a value.
                f = Double.NaN
                this.a(0.0)
            }
        ).apply {
            d()
            e = -2
        }
}
