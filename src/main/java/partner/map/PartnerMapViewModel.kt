package partner.map

import android.annotation.SuppressLint
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.EntryPoint
import app.common.AppPreferences
import app.common.LocationRequester
import app.map.MapState
import app.ticket.payment.TicketPaymentController
import com.naver.maps.geometry.LatLng
import com.naver.maps.map.CameraAnimation
import com.naver.maps.map.CameraUpdate
import com.naver.maps.map.LocationTrackingMode
import com.naver.maps.map.Projection
import com.naver.maps.map.overlay.Marker
import com.naver.maps.map.overlay.OverlayImage
import com.velmevia.mobile.R
import com.velmevia.mobile.application.GlobalApplication
import com.velmevia.mobile.data.network.config.Result
import geo.Coordinate
import geo.CoordinateBounds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The sheet's states under the names the partner map's files use. */
typealias ExpandedType = PartnerMapViewModel.ExpandedType
typealias BottomSheetState = PartnerMapViewModel.ExpandedType
typealias SheetState = PartnerMapViewModel.ExpandedType

/**
 * The partner map ("buy now"): the ticket-type filters, the partner lots that have open tickets
 * around the map's centre (PartnerMapRepository), the focused lot and the detail of a chosen ticket,
 * the bottom sheet's state, and the hand-over of the ticket to the payment controller.
 */
class PartnerMapViewModel(
    cameraUpdate: CameraUpdate,
    val mapFonts: MapFonts,
    val paymentController: TicketPaymentController,
    private val locationRequester: LocationRequester
) : ViewModel() {

    /** The bottom sheet: its handle only, about half the screen, or the whole screen. */
    enum class ExpandedType { Collapsed, Half, Full }

    data class UiState(
        val ticketFilters: List<TicketFilter> = emptyList(),
        val currentTicketFilter: TicketFilter? = null,
        val listFilter: SortOrder = SortOrder.Distance,
        /** Null until the first search has answered. */
        val poiTickets: List<POITicket>? = null,
        val focusedPOI: POITicket? = null,
        /** Where the lots were last searched around. */
        val pinsCenter: Coordinate? = null,
        val isLoading: Boolean = false,
        val currentPage: PageType = PageType.List,
        val expandedType: ExpandedType = ExpandedType.Collapsed,
        val ticketDetail: TicketDetail? = null,
        val ticketDetailLoading: Boolean = false,
        val showAll: Boolean = false,
        val dialogMessage: String = "",
        val showPermissionPopup: Boolean = false,
        val isTracking: Boolean = false,
        val myLocation: Coordinate? = null,
        val bearing: Float = 0f,
        val isCameraMoving: Boolean = false,
        val center: Coordinate = Coordinate(0.0, 0.0),
        val zoom: Double = 16.0,
        val projection: Projection? = null,
        val cameraCenter: Coordinate? = null,
        val cameraBounds: CoordinateBounds? = null,
        /** The part of the map above the sheet. */
        val visibleBounds: CoordinateBounds? = null
    ) {
        /** Meters between the camera's centre and where the lots were last searched. */
        val moveDistance: Float
            get() = if (pinsCenter == null || cameraCenter == null) 0f else cameraCenter.distanceTo(pinsCenter).toFloat()

        /** The centre pin is lifted while the camera moves. */
        val centerMarker: Boolean
            get() = isCameraMoving
    }

    internal val repository = PartnerMapRepository()
    val account: AppPreferences = GlobalApplication.sessionManager
    val uiState = MutableStateFlow(UiState())
    val mapState = MutableStateFlow(MapState(mapEnabled = true, cameraUpdate = cameraUpdate))

    /** Where the chosen ticket was picked: a pin on the map or a card of the list. */
    var paymentMode: EntryPoint = EntryPoint.PAY_NOW_LIST
    val logSource: EntryPoint
        get() = paymentMode

    init {
        viewModelScope.launch { FetchTicketFiltersJob(this@PartnerMapViewModel).run() }
    }

    /** Searches the partner lots with open tickets around center; refresh drops what was cached. */
    fun fetchPins(center: Coordinate, ticketFilter: TicketFilter?, refresh: Boolean) {
        uiState.update { it.copy(pinsCenter = center, isLoading = true) }
        val radius = uiState.value.visibleBounds?.let { center.distanceTo(it.northEast).toInt() } ?: 1000
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = repository.fetchTicketPins(center, radius, ticketFilter, refresh)) {
                is Result.Success -> (result.data as? POIPins)?.let { showPois(it.pins) }
                is Result.Failure -> uiState.update { it.copy(isLoading = false, dialogMessage = result.message) }
                // The same cells are being searched by an earlier call, which answers for both.
                null -> Unit
            }
        }
    }

    private fun showPois(pins: List<POITicket>) {
        val state = uiState.value
        val sorted = sortPois(pins, state.listFilter)
        val focused = sorted.firstOrNull { it.parkinglotSeq == state.focusedPOI?.parkinglotSeq } ?: sorted.firstOrNull()
        uiState.update { it.copy(poiTickets = sorted, focusedPOI = focused, isLoading = false) }
        mapState.update { it.copy(markers = buildMarkers(sorted, focused, state.myLocation)) }
    }

    fun sortPois(list: List<POITicket>?, sortOrder: SortOrder): List<POITicket> = when (sortOrder) {
        SortOrder.Distance -> list.orEmpty().sortedBy { it.distance }
        SortOrder.Price -> list.orEmpty().sortedBy { poi -> poi.tickets.minOfOrNull { it.price } ?: Int.MAX_VALUE }
    }

    /** One marker per lot, its tag the lot; the focused one is drawn above the others. */
    fun buildMarkers(pois: List<POITicket>?, focused: POITicket?, myLocation: Coordinate?): List<Marker> =
        pois.orEmpty().map { poi ->
            Marker().apply {
                position = LatLng(poi.coordinate.latitude, poi.coordinate.longitude)
                tag = poi
                icon = OverlayImage.fromResource(if (poi == focused) R.drawable.img_pin_partner_56 else R.drawable.img_pin_standard_56)
                zIndex = if (poi == focused) 1 else 0
            }
        }

    fun buildFocusCameraUpdate(poi: POITicket?): CameraUpdate? =
        poi?.let { CameraUpdate.scrollTo(LatLng(it.coordinate.latitude, it.coordinate.longitude)).animate(CameraAnimation.Easing) }

    /** Focuses a lot of the list and opens the sheet to type. */
    fun focusPoi(poi: POITicket, type: ExpandedType) {
        val state = uiState.value
        uiState.update { it.copy(focusedPOI = poi, expandedType = type) }
        mapState.update { it.copy(markers = buildMarkers(state.poiTickets, poi, state.myLocation), cameraUpdate = buildFocusCameraUpdate(poi)) }
    }

    /** Opens the detail of a ticket of a lot; isUserAction: picked on the map rather than in the list. */
    fun selectTicket(poi: POITicket, ticket: Ticket, isUserAction: Boolean) {
        paymentMode = if (isUserAction) EntryPoint.PAY_NOW_POI else EntryPoint.PAY_NOW_LIST
        focusPoi(poi, if (uiState.value.expandedType == ExpandedType.Collapsed) ExpandedType.Half else uiState.value.expandedType)
        uiState.update { it.copy(ticketDetail = null, showAll = false) }
        viewModelScope.launch { FetchTicketDetailJob(this@PartnerMapViewModel, poi.parkinglotSeq, ticket.seq).run() }
    }

    fun showListPage() {
        uiState.update { it.copy(currentPage = PageType.List, ticketDetail = null, showAll = false) }
    }

    fun setSheetState(type: ExpandedType) {
        uiState.update { it.copy(expandedType = type) }
    }

    /** Moves the sheet to type; false when it is there already. */
    fun expandTo(type: ExpandedType): Boolean {
        if (uiState.value.expandedType == type) {
            return false
        }
        setSheetState(type)
        return true
    }

    /** Sets whether the notices are shown whole, and closes the message and permission dialogs. */
    fun setShowAll(show: Boolean) {
        uiState.update { it.copy(showAll = show, dialogMessage = "", showPermissionPopup = false) }
    }

    /** The camera follows the user's location, starting from the last one known. */
    @SuppressLint("MissingPermission")
    fun startLocationTracking(requestCode: Int) {
        uiState.update { it.copy(isTracking = true) }
        mapState.update { it.copy(trackingMode = LocationTrackingMode.Follow) }
        locationRequester.client.lastLocation.addOnSuccessListener { location ->
            if (location != null) {
                val here = Coordinate(location.latitude, location.longitude)
                uiState.update { it.copy(myLocation = here) }
                mapState.update { it.copy(cameraUpdate = CameraUpdate.scrollTo(LatLng(here.latitude, here.longitude))) }
            }
        }
    }

    fun stopLocationTracking() {
        uiState.update { it.copy(isTracking = false) }
        mapState.update { it.copy(trackingMode = LocationTrackingMode.None) }
    }
}
