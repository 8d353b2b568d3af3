/*
 * Shows one parking lot on a map, with its name and address below, and lets the user zoom, jump
 * back to the lot, follow their own location and copy the address. ParkinglotScreen keeps a single
 * MapState in Compose state, and every control replaces it with a copy, so the map view redraws
 * from whatever the latest state holds. Tracking turns to Follow only after a permission check: at
 * once when permissions are already held, or through the launcher's result. A denial opens a
 * confirm dialog, which can launch the request again or open the app's settings page. AddressView
 * is the lower panel and passes the navigation callback straight through to its checkbox row.
 */
package app.ticket2

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.naver.maps.geometry.LatLng
import com.naver.maps.map.LocationTrackingMode
import com.naver.maps.map.CameraUpdate
import com.naver.maps.map.overlay.Marker
import com.naver.maps.map.overlay.OverlayImage
import com.velmevia.mobile.R
import app.common.ClipboardUtils
import app.common.LOCATION_PERMISSIONS
import app.common.isAllPermissionGranted
import app.common.rememberLocationPermissionsLauncher
import app.map.MapState
import app.map.NaverMapView
import app.menu.TopBar
import app.theme.AppTheme
import app.zoom.CheckboxLabel
import app.zoom.ClickableSurface
import app.zoom.ConfirmDialog
import app.zoom.ripple
import app.zoom.rippleClick

/**
 * parkinglotInfo supplies the coordinates, name and address. showNavigation goes to the address
 * panel and onBackPressed to the top bar, and neither is called directly here.
 */
@Composable
fun ParkinglotScreen(
    parkinglotInfo: ParkinglotInfo,
    showNavigation: Callback0,
    onBackPressed: Callback0,
) {
    // showMarker only drives the lot button's tint. It starts false and turns true after that
    // button is tapped.
    var showMarker by remember { mutableStateOf(false) }

    // The state is remembered once per composition, so later changes to parkinglotInfo do not move
    // the initial camera or marker.
    val mapState = remember {
        // Zoom 18.0 is used here and again by the lot button, so both put the camera at the same
        // spot and scale; changing one without the other makes recentring land at a different zoom
        // than the first view.
        val cameraUpdate = CameraUpdate.scrollAndZoomTo(LatLng(parkinglotInfo.lat, parkinglotInfo.lng), 18.0)
        // There is only ever the single lot marker, and it stays on the map whether or not
        // showMarker is set.
        val markers = arrayListOf<Marker>()
        markers += Marker().apply {
            position = LatLng(parkinglotInfo.lat, parkinglotInfo.lng)
            // The marker uses the same drawable as the lot button, so the button's icon matches
            // what the map shows at the lot.
            icon = OverlayImage.fromResource(R.drawable.icn_location_56)
        }
        // Wrapping MapState in mutableStateOf inside remember means each later copy assignment
        // recomposes the map and the button tints that read mapState.value.
        mutableStateOf(MapState(
            mapEnabled = true,
            cameraUpdate = cameraUpdate,
            markers = markers,
        ))
    }

    // Set only by a denied launcher result and cleared as soon as the dialog is answered, so the
    // dialog appears once per denial.
    var showLocationPermissionCheckRequest by remember { mutableStateOf(false) }

    val context = LocalContext.current
    // The callback gets one boolean for the whole LOCATION_PERMISSIONS group, and its changes go
    // through mapState, so they reach the map on the next recomposition.
    val locationPermissionLauncher = rememberLocationPermissionsLauncher { granted ->
        if (granted) {
            // The launcher result is the only place tracking turns on after a permission request.
            // A denial also forces tracking to None so the tracking button's tint matches what the
            // map is doing.
            mapState.value = mapState.value.copy(locationTrackingMode = LocationTrackingMode.Follow)
        } else {
            // A denial opens the confirm dialog below instead of re-prompting straight away.
            showLocationPermissionCheckRequest = true
            mapState.value = mapState.value.copy(locationTrackingMode = LocationTrackingMode.None)
        }
    }

    Surface(color = AppTheme.colors.BG_100) {
        Column {
            TopBar(text = "상세 주소",
                onLeftPressed = onBackPressed)

            // weight(1f) gives the map every bit of height left over after the top bar and the
            // address panel are measured.
            Box(Modifier.fillMaxWidth().weight(1f)) {
                // The map is given the current state on each recomposition. Any camera change
                // clears the lot button's highlight and drops cameraUpdate, so later copies made
                // for zoom or tracking do not carry the old scroll-to-lot request along.
                NaverMapView(
                    state = mapState.value,
                    onCameraChange = { _, _, _ ->
                        showMarker = false
                        mapState.value = mapState.value.copy(cameraUpdate = null)
                    },
                )

                // Zoom in / zoom out controls
                Box(
                    Modifier
                        .padding(16.dp)
                        .shadow(4.dp)
                        .background(AppTheme.colors.BG_100, RoundedCornerShape(4.dp))
                        .align(Alignment.CenterEnd)
                ) {
                    Column {
                        // Each tap adds or subtracts one from the zoom held in state, not from the
                        // map's live zoom, since onCameraChange ignores its arguments; for
                        // example, with 15 in state, a pinch to any other level followed by a plus
                        // tap still sends 16.
                        Box(
                            Modifier
                                .ripple(onClick = { mapState.value = mapState.value.copy(zoom = mapState.value.zoom + 1) })
                                .size(42.dp)
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.icn_plus_default_24),
                                contentDescription = null,
                                modifier = Modifier.align(Alignment.Center),
                                tint = AppTheme.colors.CL_500,
                            )
                        }
                        // A 1dp divider between the two 42dp buttons, drawn at their width.
                        Box(
                            Modifier
                                .width(42.dp)
                                .height(1.dp)
                                .background(AppTheme.colors.LN_100)
                        )
                        Box(
                            Modifier
                                .ripple(onClick = { mapState.value = mapState.value.copy(zoom = mapState.value.zoom - 1) })
                                .size(42.dp)
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.icn_minus_default_24),
                                contentDescription = null,
                                modifier = Modifier.align(Alignment.Center),
                                tint = AppTheme.colors.CL_500,
                            )
                        }
                    }
                }

                // Bottom-right stack: the upper button recentres on the lot, and the lower one
                // starts tracking the device location.
                Column(
                    Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = 18.dp, bottom = 28.dp)
                ) {
                    // Recentring also sets tracking to None, so the tracking button drops back to
                    // CL_500 in the same step that turns this button CL_900.
                    ClickableSurface(
                        onClick = {
                            mapState.value = mapState.value.copy(
                                cameraUpdate = CameraUpdate.scrollAndZoomTo(LatLng(parkinglotInfo.lat, parkinglotInfo.lng), 18.0),
                                locationTrackingMode = LocationTrackingMode.None,
                            )
                            showMarker = true
                        }
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.icn_location_56),
                            contentDescription = null,
                            tint = if (showMarker) AppTheme.colors.CL_900 else AppTheme.colors.CL_500,
                        )
                    }
                    Spacer(Modifier.height(14.dp))
                    // When permissions are already held, the mode is set directly; otherwise the
                    // launcher asks and its callback sets the mode. Tapping while already in
                    // Follow sets Follow again rather than turning it off.
                    ClickableSurface(
                        onClick = {
                            if (context.isAllPermissionGranted(LOCATION_PERMISSIONS)) {
                                // No new request is made here; this branch relies on the
                                // permission check just above.
                                mapState.value = mapState.value.copy(locationTrackingMode = LocationTrackingMode.Follow)
                            } else {
                                locationPermissionLauncher.launch(LOCATION_PERMISSIONS)
                            }
                        }
                    ) {
                        // The tint reads the mode from state, so it is CL_900 only while the mode
                        // is Follow and returns to CL_500 when the lot button or a denial sets
                        // None.
                        Icon(
                            painter = painterResource(R.drawable.icn_location_56),
                            contentDescription = null,
                            tint = if (mapState.value.locationTrackingMode == LocationTrackingMode.Follow) {
                                AppTheme.colors.CL_900
                            } else {
                                AppTheme.colors.CL_500
                            },
                        )
                    }
                }
            }

            // This panel sits below the map's weighted box, so it keeps its own measured height
            // and the map shrinks to fit.
            AddressView(
                name = parkinglotInfo.name,
                address = parkinglotInfo.address,
                navigation = showNavigation,
            )
        }
    }

    // The dialog is composed outside the Surface, after the screen content, whenever the flag is
    // set. Any answer clears the flag first, and only the positive button goes on to act.
    if (showLocationPermissionCheckRequest) {
        ConfirmDialog(
            title = "접근 권한을 허용해 주세요",
            message = stringResource(R.string.permission_check_default_message),
            onClick = { isPositiveButton ->
                showLocationPermissionCheckRequest = false
                if (isPositiveButton) {
                    if (context.isAllPermissionGranted(LOCATION_PERMISSIONS)) {
                            locationPermissionLauncher.launch(LOCATION_PERMISSIONS)
                    } else {
                        // The settings screen is the app's own details page, where the user can
                        // change permissions after the in-app prompt no longer appears.
                        context.startActivity(Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:com.velmevia.mobile")
                        ))
                    }
                }
            }
        )

        }
    }

/**
 * Lays out the lot name, a tappable address line and the navigation checkbox on the screen
 * background.
 */
@Composable
fun AddressView(
    name: String,
    address: String,
    navigation: Callback0,
) {
    // Captured here so the click handler below can pass it to the clipboard copy.
    val context = LocalContext.current
    Box(
        Modifier.background(AppTheme.colors.BG_100)
    ) {
        Column {
            Spacer(Modifier.height(20.dp))
            Text(
                text = name,
                Modifier.padding(horizontal = 16.dp),
                style = AppTheme.typography.title.copy(
                    color = AppTheme.colors.CL_900,
                    fontWeight = FontWeight.Bold,
                ),
            )
            // Tapping the address copies it to the clipboard
            Box(
                Modifier.rippleClick(
                    onClick = { ClipboardUtils.copyText(context, address) },
                    enabled = address.isNotEmpty(),
                ).padding(horizontal = 16.dp, vertical = 8.dp)
            ) {
                // weight(1f, fill = false) lets a long address wrap and still leave room for the
                // icon, while a short one keeps its own width, so the icon sits right after the
                // text instead of at the far edge.
                Row {
                    // An empty address shows a fixed fallback message in place of the address.
                    Text(
                        text = if (address.isEmpty()) {
                            "\uc0c1\uc138 \uc704\uce58\ub294 \ub0b4\ube44\uac8c\uc774\uc158 \ub610\ub294 \uc9c0\ub3c4\ub97c \ud655\uc778\ud574 \uc8fc\uc138\uc694."
                        } else {
                            address
                        },
                        Modifier.align(Alignment.CenterVertically).weight(1f, fill = false),
                        style = AppTheme.typography.body.copy(color = AppTheme.colors.TX_300),
                    )
                    // The spacer and icon are shown only when there is something to copy, matching
                    // the enabled flag on the click.
                    if (address.isNotEmpty()) {
                        Spacer(Modifier.width(4.dp))
                        Icon(
                            painter = painterResource(R.drawable.icn_copy_18),
                            contentDescription = null,
                            modifier = Modifier.align(Alignment.CenterVertically),
                            tint = AppTheme.colors.TX_300,
                        )
                    }
                }
            }
            // A fixed 12dp gap separates the address row from the navigation row, whether or not
            // the address is empty.
            Spacer(Modifier.height(12.dp))
            // The checkbox is always passed true. Tapping it calls the navigation callback and
            // does not toggle anything.
            CheckboxLabel(true, "내비게이션", onClick = navigation)
        }
    }
}
