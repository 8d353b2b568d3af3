/*
 * Renders a parking lot card from a ParkinglotInfo: the name, a tappable address line, a map
 * preview with one marker, two action buttons, and a bookmark icon drawn over the top-right
 * corner. Data flows one way. The fields of info and the isBookmarked flag decide what is drawn,
 * and taps go back out through showLocationDetail, showRoadView and onBookmarkClicked. The
 * exception is address copying, which this composable does itself with copyToClipBoard. The only
 * local state is a pair of remembered tooltip flags: they let the bookmark hint appear once while
 * the view stays composed, and hide it three seconds after its enter animation completes.
 */
package app.ticket2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterExitState
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.naver.maps.geometry.LatLng
import com.naver.maps.map.CameraUpdate
import com.naver.maps.map.overlay.Marker
import com.naver.maps.map.overlay.OverlayImage
import com.velmevia.mobile.R
import app.common.copyToClipBoard
import app.map.MapViewState
import app.map.NaverMapView
import app.theme.AppTheme
import app.util.Tooltip
import app.util.TooltipAlignment
import app.util.TooltipDirection
import app.zoom.clickableSwitch
import app.zoom.noRippleClickable

/**
 * Parking lot information: name, address, map preview, address copy / road view
 * actions and the bookmark button with its one-time tooltip.
 */
@Composable
fun ParkinglotInfoView(
    showMap: Boolean = true,
    usePrimaryLine: Boolean,
    info: ParkinglotInfo,
    isBookmarked: Boolean?,
    onBookmarkClicked: () -> Unit,
    showLocationDetail: () -> Unit,
    showRoadView: () -> Unit,
) {
    // The context is captured during composition because LocalContext.current can only be read in
    // composable scope, not inside the copy click lambda.
    val context = LocalContext.current
    // showTooltip drives the AnimatedVisibility below, and hasShownTooltip keeps the hint from
    // reopening. Both are remembered, so they survive recomposition but reset if this view leaves
    // composition.
    var showTooltip by remember { mutableStateOf(false) }
    var hasShownTooltip by remember { mutableStateOf(false) }
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    // lineColor is used only for the borders of the two action buttons; the map frame always uses
    // the plain line color.
    val lineColor = if (usePrimaryLine) {
        AppTheme.colors.line
    } else {
        AppTheme.colors.lineSecondary
    }

    // Children stack in order, so the bookmark icon and tooltip, declared after the Column, are
    // drawn on top of it at the TopEnd corner.
    Box {
        Column {
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = info.name,
                modifier = Modifier.padding(horizontal = 16.dp),
                style = AppTheme.typography.h3.copy(
                    color = AppTheme.colors.textPrimary,
                    fontWeight = FontWeight.Bold,
                ),
            )
            Spacer(modifier = Modifier.height(4.dp))
            val address = info.address
            // The whole row, including its spacer margins, opens the location detail, so a tap
            // anywhere on the address line works.
            Row(
                modifier = Modifier.noRippleClickable(true, { showLocationDetail() })
            ) {
                Spacer(modifier = Modifier.width(16.dp))
                // weight(1f) gives the text all the remaining width, which keeps the optional
                // arrow and the trailing spacer pinned to the right edge.
                Text(
                    text = address.ifEmpty { "지도에서 주소 확인하기" },
                    modifier = Modifier.weight(1f),
                    style = AppTheme.typography.body1.copy(color = AppTheme.colors.textSecondary),
                )
                // The arrow appears only with the placeholder text, marking the empty-address line
                // as a link to the map.
                if (address.isEmpty()) {
                    Icon(
                        painter = painterResource(R.drawable.icn_arrow_right_16),
                        contentDescription = null,
                        modifier = Modifier.align(Alignment.CenterVertically),
                        tint = AppTheme.colors.textSecondary,
                    )
                }
                Spacer(modifier = Modifier.width(16.dp))
            }
            Spacer(modifier = Modifier.height(12.dp))
            // The height follows the screen width minus the 32dp of horizontal padding, divided by
            // 2.3. For example, a 360dp screen gives 328 / 2.3 ≈ 142.6dp.
            Box(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .height(((screenWidthDp - 32) / 2.3).dp)
                    .border(1.dp, AppTheme.colors.line, RoundedCornerShape(6.dp))
            ) {
                // The map is drawn only when both coordinates are non-zero; a 0.0 in either is
                // treated as having no location. The bordered frame and the chip are still drawn,
                // just without a map.
                if (showMap) {
                    val lat = info.latitude
                    if (lat != 0.0) {
                        val lng = info.longitude
                        if (lng != 0.0) {
                            // The camera centers on the same point as the marker, at zoom level
                            // 15.
                            val cameraUpdate = CameraUpdate.scrollAndZoomTo(LatLng(lat, lng), 15.0)
                            // The list always holds exactly one marker, and it is built anew each
                            // time this branch recomposes.
                            val markers = mutableListOf<Marker>()
                            Marker().apply {
                                position = LatLng(lat, lng)
                                icon = OverlayImage.fromResource(R.drawable.icn_location_32)
                            }.let { markers.add(it) }
                            // Tapping the map itself also calls showLocationDetail, the same as
                            // the chip and the address row.
                            NaverMapView(
                                MapViewState(
                                    false,
                                    false,
                                    false,
                                    markers = markers,
                                    cameraUpdate = cameraUpdate,
                                ),
                                Modifier.clip(RoundedCornerShape(6.dp)),
                                { showLocationDetail() },
                            )
                        }
                    }
                }
                // Declared after the map, this chip is drawn over it at the bottom-end corner. The
                // first padding comes before the click modifier, so that margin is neither
                // tappable nor filled; the second padding sits inside the dimmed background.
                Box(
                    modifier = Modifier
                        .padding(end = 12.dp, bottom = 10.dp)
                        .noRippleClickable(true, { showLocationDetail() })
                        .background(AppTheme.colors.dimmed, RoundedCornerShape(4.dp))
                        .padding(horizontal = 8.dp, vertical = 4.dp)
                        .align(Alignment.BottomEnd)
                ) {
                    Text(
                        text = "위치 보기",
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.caption1.copy(color = AppTheme.colors.textInverse),
                    )
                }
            }
            Spacer(modifier = Modifier.height(10.dp))
            Row(
                modifier = Modifier.padding(horizontal = 16.dp)
            ) {
                // The click flag here is address.isNotEmpty(). The text below switches to the
                // disabled color in exactly the case where that flag is false, so look and
                // behavior agree.
                Box(
                    modifier = Modifier
                        .noRippleClickable(address.isNotEmpty(), { copyToClipBoard(context, info.address) })
                        .heightIn(min = 40.dp)
                        .weight(1f)
                        .border(1.dp, lineColor, RoundedCornerShape(6.dp))
                ) {
                    Text(
                        text = "주소 복사하기",
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                        style = AppTheme.typography.body1.copy(
                            color = if (address.isEmpty()) {
                                AppTheme.colors.textDisabled
                            } else {
                                AppTheme.colors.textPrimary
                            }
                        ),
                    )
                }
                Spacer(modifier = Modifier.width(8.dp))
                // Unlike copying, the road view button passes true regardless of the address or
                // coordinates.
                Box(
                    modifier = Modifier
                        .noRippleClickable(true, { showRoadView() })
                        .heightIn(min = 40.dp)
                        .weight(1f)
                        .border(1.dp, lineColor, RoundedCornerShape(6.dp))
                ) {
                    Text(
                        text = "로드뷰 보기",
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                        style = AppTheme.typography.body1.copy(color = AppTheme.colors.textPrimary),
                    )
                }
            }
        }
        // The 13dp end padding lies outside the click area, while the 12dp padding after
        // clickableSwitch lies inside it, enlarging the touch target around the 24dp icon.
        Box(
            modifier = Modifier
                .padding(end = 13.dp)
                .clickableSwitch { onBookmarkClicked() }
                .padding(12.dp)
                .align(Alignment.TopEnd)
        ) {
            Icon(
                painter = painterResource(R.drawable.icn_bookmark_24),
                contentDescription = null,
                tint = when (isBookmarked) {
                    true -> AppTheme.colors.primary
                    false -> AppTheme.colors.disabled
                    else -> AppTheme.colors.disabled
                },
            )
        }
        // The hint exists only when isBookmarked is exactly false; true and null never show it. If
        // this branch leaves and re-enters composition, the LaunchedEffect below runs again, but
        // hasShownTooltip is remembered outside the branch, so the hint stays hidden.
        if (isBookmarked == false) {
            // The scale origin (0.9, 0) is near the top-right, so the tooltip grows out of and
            // shrinks toward the side under the bookmark icon.
            AnimatedVisibility(
                visible = showTooltip,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 40.dp, end = 16.dp)
                    .wrapContentSize(),
                enter = scaleIn(transformOrigin = TransformOrigin(0.9f, 0f)),
                exit = scaleOut(transformOrigin = TransformOrigin(0.9f, 0f)),
            ) {
                Tooltip(
                    "주차장을 즐겨찾기해 보세요!",
                    AppTheme.typography.body1.copy(color = AppTheme.colors.textInverse),
                    AppTheme.colors.tooltipBackground,
                    TooltipDirection.TOP,
                    TooltipAlignment.END,
                )
                // Keying on the transition's current state means the timer starts only once the
                // enter animation settles on Visible. Any state change cancels a pending delay and
                // restarts the effect.
                LaunchedEffect(transition.currentState) {
                    if (transition.currentState == EnterExitState.Visible) {
                        // After 3000 ms, clearing showTooltip starts the scale-out exit animation.
                        delay(3000)
                        showTooltip = false
                    }
                }
            }
            // The tooltip is shown only once per composition of this view.
            LaunchedEffect(Unit) {
                // This check, not the effect key, is what limits the hint to a single showing.
                if (!hasShownTooltip) {
                    showTooltip = true
                    hasShownTooltip = true
                }
            }
        }
    }
}
