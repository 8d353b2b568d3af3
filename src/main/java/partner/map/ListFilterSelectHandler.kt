/*
 * Applies a new list sort choice by reordering the current POI tickets and storing them with the
 * first one focused. It then rebuilds the map markers and camera from that stored state.
 */
package partner.map

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet

/**
 * 리스트 필터 선택 처리
 */
class ListFilterSelectHandler(private val viewModel: PartnerMapViewModel) : (SortOrder) -> Unit {

    override fun invoke(sort: SortOrder) {
        val sorted =
            viewModel.sortPois(
                list = viewModel.uiState.value.poiTickets,
                sortOrder = sort
            )

        // updateAndGet returns the exact state it wrote, so the map step reads the new list and
        // focus; an empty list leaves focusedPOI null.
        val state = viewModel.uiState.updateAndGet {
            it.copy(
                poiTickets = sorted,
                focusedPOI = sorted.firstOrNull(),
                listFilter = sort
            )
        }

        viewModel.mapState.update {
            it.copy(
                markers = viewModel.buildMarkers(
                    pois = state.poiTickets,
                    focused = state.focusedPOI,
                    myLocation = state.myLocation
                ),
                cameraUpdate = viewModel.buildFocusCameraUpdate(state.focusedPOI)
            )
        }
    }
}
