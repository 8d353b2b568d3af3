/*
 * Renders one pager page: the image at pageIndex above its description, which appears on a tinted
 * band only when it is not empty. Coil's loading, success and error callbacks each copy the
 * current painter's intrinsic size into the shared zoom state, so zoom sizing follows whichever
 * picture is shown. pageIndex must lie inside images, or indexing throws.
 */
package app.imagedetail

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage
import app.theme.AppTheme
import app.zoom.rememberZoomState
import app.zoom.zoomable

import com.velmevia.mobile.R

/**
 * HorizontalPager의 한 페이지: 확대/축소 가능한 이미지와 설명
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PagerScope.ImageDetailPagerContent(images: List<ImageDetail>, pageIndex: Int) {
  // One zoom state per composition, shared by the zoomable modifier and all three image callbacks,
  // so size updates reach the gesture handling.
  val zoomState = rememberZoomState(5.0f)

  Column(
    modifier = Modifier.fillMaxSize()
  ) {
    // weight(1f) gives the image all the height the description leaves.
    Box(modifier = Modifier.weight(1f)) {
      AsyncImage(
        model = images[pageIndex].url,
        placeholder = painterResource(id = R.drawable.img_thumnail),
        error = painterResource(id = R.drawable.img_thumnail),
        modifier = Modifier.fillMaxSize()
          .zoomable(zoomState = zoomState),
        onLoading = remember(zoomState) { NullableZoomUpdater(zoomState) },
        onSuccess = remember(zoomState) { ZoomUpdater(zoomState) },
        onError = remember(zoomState) { NullableZoomLayerUpdater(zoomState) },
        contentDescription = null
      )
    }

    val description = images[pageIndex].desc
    if (description.isNotEmpty()) {
      Text(
        text = images[pageIndex].desc,
        style = AppTheme.typography.caption1Style.copy(
          color = AppTheme.colors.overlayText
        ),
        modifier = Modifier
          .background(AppTheme.colors.overlayBackground, RectangleShape)
          .padding(16.dp)
      )
    }
  }
}
