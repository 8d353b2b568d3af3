/*
 * Lays out the partner map screen as one Box whose children stack in declaration order, so later
 * ones draw on top: the map, a Lottie loading indicator, a close button, the refresh and GPS
 * buttons, an empty-result notice, the bottom sheet and the center marker. Everything reads from
 * uiStateHolder, and most callbacks come from factory functions that take viewModel and forward
 * events to it. The sheetHeight state sets the sheet's height and also lifts the bottom-right
 * buttons. The error and permission dialogs sit outside the Box and show whenever their state
 * fields ask for them.
 */
package partner.map

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieClipSpec
import com.airbnb.lottie.compose.LottieCompositionResult
import com.velmevia.mobile.R
import components.CenterMarker
import app.zoom.ConfirmDialog
import app.zoom.ErrorDialog
import components.MapIconButton
import geo.Coordinate
import kotlinx.coroutines.CoroutineScope
import app.map.MapState
import app.map.NaverMapView
import app.ticket2.TicketImage as PhotoItem
import app.theme.AppTheme
import kotlin.math.min

/**
 * The lambda parameters are noinline, so they stay real function values that can be kept by
 * remember and passed on to the factories below.
 */
@Composable
internal inline fun PartnerMapLayout(
    uiStateHolder: State<PartnerMapViewModel.UiState>,
    mapState: State<MapState>,
    bottomInset: Double,
    viewModel: PartnerMapViewModel,
    lottieComposition: LottieCompositionResult,
    noinline onCameraChanged: (Coordinate, Double) -> Unit,
    selectedIndex: Int,
    sheetHeight: MutableState<Dp>,
    context: Context,
    scrollIndex: Int,
    permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    scope: CoroutineScope,
    headerListState: LazyListState,
    scrollState: ScrollState,
    density: Density,
    sheetListState: LazyListState,
    noinline onImageClick: (List<PhotoItem>, Int) -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize(),
    ) {
        // Drawn first, so every later child of the Box covers the map.
        NaverMapView(
            mapState.value,
            onMapClick = MapClickAction(viewModel),
            onMarkerClick = MarkerSelectHandler(viewModel),
            onCameraMove = ViewportUpdater(viewModel, bottomInset),
            onCameraChange = CameraMoveHandler(viewModel),
        )

        // The loading animation and the center marker show only while the sheet is collapsed.
        if (uiStateHolder.value.expandedType == BottomSheetState.Collapsed) {
            val clipSpec: LottieClipSpec
            val iterations: Int
            // While loading, frames 20–70 loop for Int.MAX_VALUE iterations, which in practice
            // keeps them looping until isLoading turns false; after that, frames 70–90 play once.
            if (uiStateHolder.value.isLoading) {
                clipSpec = LottieClipSpec.Frame(20, 70)
                iterations = Int.MAX_VALUE
            } else {
                clipSpec = LottieClipSpec.Frame(70, 90)
                iterations = 1
            }

            // lottieComposition.value stays null until the composition has loaded, and until then
            // nothing is drawn.
            LottieAnimation(
                composition = lottieComposition.value,
                modifier = Modifier
                    .align(Alignment.Center)
                    .offset(y = (-25).dp)
                    .padding(top = 16.dp, bottom = 71.dp),
                clipSpec = clipSpec,
                iterations = iterations
            )
        }

        Box(
            modifier = Modifier
                .align(Alignment.TopStart)
                .statusBarsPadding()
                .padding(start = 16.dp, top = 18.dp)
        ) {
            // remember keeps the same click lambda across recompositions until onCameraChanged or
            // uiStateHolder changes.
            MapIconButton(
                onClick = remember(onCameraChanged, uiStateHolder) {
                    PinCameraUpdate(onCameraChanged, uiStateHolder)
                },
                elevation = 4.dp,
                size = DpSize(40.dp, 40.dp)
            ) {
                PartnerMapComposables.closeIconContent()
            }
        }

        // The bottom padding is the smaller of the sheet height and bottomInset, plus 18, all read
        // as dp. A 300dp sheet with bottomInset 120 gives 138dp, and an 80dp sheet gives 98dp.
        Column(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(
                    end = 16.dp,
                    bottom = (min(sheetHeight.value.value, bottomInset.toFloat()) + 18).dp
                )
        ) {
            // Fades in once moveDistance is non-zero and fades out only when it is exactly 0f
            // again.
            AnimatedVisibility(
                visible = uiStateHolder.value.moveDistance != 0f,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                RefreshButton(uiStateHolder, viewModel)
            }

            MapIconButton(
                onClick = LocationPermissionAction(uiStateHolder, viewModel, context, scrollIndex, permissionLauncher),
                elevation = 4.dp,
                size = DpSize(42.dp, 42.dp)
            ) {
                // GpsIconContent returns composable content, which the trailing () renders in
                // place; PartnerMapContent in the sheet is called the same way.
                GpsIconContent(uiStateHolder)()
            }
        }

        // A null poiTickets shows nothing. Only a non-null empty list, while the sheet is
        // collapsed, shows the no-ticket notice.
        if (uiStateHolder.value.poiTickets != null && uiStateHolder.value.expandedType == BottomSheetState.Collapsed) {
            if (uiStateHolder.value.poiTickets!!.isEmpty()) {
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(start = 16.dp, top = 82.dp, end = 16.dp)
                        .align(Alignment.TopCenter),
                    shape = RoundedCornerShape(6.dp),
                    color = AppTheme.colors.cardBackground
                ) {
                    PartnerMapComposables.noTicketInfoContent()
                }
            }
        }

        // Declared after the map and buttons, so the sheet draws over them; changing sheetHeight
        // resizes it.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .height(sheetHeight.value)
                .align(Alignment.BottomCenter),
            shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
        ) {
            PartnerMapContent(
                scrollIndex,
                uiStateHolder,
                viewModel,
                scope,
                sheetHeight,
                bottomInset,
                headerListState,
                scrollState,
                density,
                sheetListState,
                onImageClick,
                selectedIndex
            )()
        }

        // Drawn last in the Box, so the marker sits above the sheet and the loading animation.
        if (uiStateHolder.value.expandedType == BottomSheetState.Collapsed) {
            CenterMarker(Modifier.align(Alignment.Center), uiStateHolder.value.centerMarker)
        }
    }

    // Shown while dialogMessage is non-empty; its button calls setShowAll(false), the same call
    // PermissionResultHandler makes first.
    if (uiStateHolder.value.dialogMessage.isNotEmpty()) {
        ErrorDialog(
            errorMessage = uiStateHolder.value.dialogMessage,
            onClick = {
                viewModel.setShowAll(false)
            }
        )
    }

    // The dialog's answer reaches PermissionResultHandler as confirmed.
    if (uiStateHolder.value.showPermissionPopup) {
        ConfirmDialog(
            title = "접근 권한을 허용해 주세요",
            message = stringResource(R.string.permission_check_default_message),
            onClick = PermissionResultHandler(viewModel, context, permissionLauncher)
        )
    }
}
