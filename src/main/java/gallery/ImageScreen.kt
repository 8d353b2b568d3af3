/*
 * Shows a list of images full screen on black, one pager page each, with a close button on top.
 * The pager starts at page 0 and is moved to startPage once it is known to be a valid index.
 * Closing is left to the caller through onClose.
 */
package gallery

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.imagedetail.ImageDetail
import app.imagedetail.ImageDetailPagerContent
import app.imagedetail.scrollToPage
import com.velmevia.mobile.R

/**
 * Full-screen image viewer of ImageDetailActivity: one zoomable page per image, opened at
 * startPage, with a close button.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ImageScreen(images: List<ImageDetail>, startPage: Int, onClose: () -> Unit) {
    // The page count is read through a lambda, so it follows the current size of images.
    val pagerState = rememberPagerState(pageCount = { images.size })
    // Keyed on startPage, so the scroll runs again only when startPage changes, not on every
    // recomposition.
    LaunchedEffect(startPage) {
        // An out-of-range start such as -1 or images.size leaves the pager on page 0. An empty
        // list has no indices, so nothing scrolls.
        if (startPage in images.indices) scrollToPage(pagerState, startPage)
    }
    // The pager is drawn first and the button after it, so the button sits on top of the images.
    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
            ImageDetailPagerContent(images, page)
        }
        // Aligned to the top end corner and inset by 8 dp.
        IconButton(onClick = onClose, modifier = Modifier.align(Alignment.TopEnd).padding(8.dp)) {
            Icon(painter = painterResource(id = R.drawable.icn_close_24), contentDescription = null, tint = Color.White)
        }
    }
}
