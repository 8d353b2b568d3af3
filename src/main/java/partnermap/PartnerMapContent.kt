package partnermap

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import app.ticket2.TicketImage
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import geo.Coordinate
import kotlinx.coroutines.flow.update
import partner.map.PartnerMapAnimateScroll
import partner.map.PartnerMapLayout
import partner.map.PartnerMapScrollEffect
import partner.map.settleSheetOffset

/** PartnerMapActivity's view model, under the package its screen names it from. */
typealias PartnerMapViewModel = partner.map.PartnerMapViewModel

/**
 * The partner map screen: the map with the partner lots that sell tickets, its buttons, and the
 * bottom sheet with the lot list or a ticket's detail. selectMedia opens a ticket's photos;
 * onFinish hands back where the map was left (centre and zoom) when the screen is closed.
 */
@Composable
fun PartnerMapContent(
    viewModel: PartnerMapViewModel,
    selectMedia: (List<TicketImage>, Int) -> Unit,
    onFinish: (Coordinate?, Double) -> Unit
) {
    val uiState = viewModel.uiState.collectAsState()
    val mapState = viewModel.mapState.collectAsState()
    val screenHeight = LocalConfiguration.current.screenHeightDp
    // Half open, the sheet takes a little under half the screen.
    val peekHeight = screenHeight * 0.45
    val sheetHeight = remember { mutableStateOf(71.dp) }
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    val headerListState = rememberLazyListState()
    val sheetListState = rememberLazyListState()
    val scrollState = rememberScrollState()
    val lottie = rememberLottieComposition(LottieCompositionSpec.Asset("loading.json"))
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
        if (granted.values.any { it }) {
            viewModel.startLocationTracking(screenHeight)
        } else {
            viewModel.uiState.update { it.copy(showPermissionPopup = true) }
        }
    }

    LaunchedEffect(uiState.value.expandedType) {
        settleSheetOffset(uiState, screenHeight, peekHeight, sheetHeight)
    }
    LaunchedEffect(uiState.value.currentPage) {
        PartnerMapScrollEffect(uiState, scrollState, sheetListState)
    }
    LaunchedEffect(uiState.value.focusedPOI) {
        PartnerMapAnimateScroll(sheetListState, uiState, density)
    }

    AppTheme {
        PartnerMapLayout(
            uiStateHolder = uiState,
            mapState = mapState,
            bottomInset = peekHeight,
            viewModel = viewModel,
            lottieComposition = lottie,
            onCameraChanged = onFinish,
            selectedIndex = 0,
            sheetHeight = sheetHeight,
            context = LocalContext.current,
            scrollIndex = screenHeight,
            permissionLauncher = permissionLauncher,
            scope = scope,
            headerListState = headerListState,
            scrollState = scrollState,
            density = density,
            sheetListState = sheetListState,
            onImageClick = selectMedia
        )
    }
}
