/*
 * Builds the per-index content for a lazy row of photo thumbnails. The returned lambda is called
 * by a lazy list with each index; it looks the photo up in images and loads its URL into a
 * fixed-size cropped thumbnail. Taps go through ImageSlotContent, so onImageClick gets the whole
 * list plus the tapped index.
 */
package partner.map

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.velmevia.mobile.R
import app.zoom.clickable
import app.ticket2.TicketImage as PhotoItem
import app.theme.AppTheme

/**
 * A photo whose url is empty draws nothing, but the last index still adds its 12dp trailing
 * spacer: with 3 photos, index 2 draws its thumbnail if it has one, then the spacer. Memory and
 * disk caching are both off, so no load is served from Coil's caches.
 */
inline fun ImageListItems(
    images: List<PhotoItem>,
    crossinline onImageClick: (List<PhotoItem>, Int) -> Unit
): @Composable LazyItemScope.(index: Int) -> Unit = { index ->
    images[index].url.ifEmpty { null }?.let { url ->
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(url)
                .memoryCachePolicy(CachePolicy.DISABLED)
                .diskCachePolicy(CachePolicy.DISABLED)
                .crossfade(true)
                .build(),
            contentDescription = null,
            modifier = Modifier
                .padding(horizontal = 4.dp)
                .clickable(ImageSlotContent(onImageClick, images, index), true)
                .border(1.dp, AppTheme.colors.imageBorder, RoundedCornerShape(6.dp))
                .clip(RoundedCornerShape(6.dp))
                .size(140.dp, 100.dp),
            placeholder = painterResource(R.drawable.img_thumnail),
            error = painterResource(R.drawable.img_thumnail),
            contentScale = ContentScale.Crop
        )
    }

    if (index == images.size - 1) Spacer(Modifier.width(12.dp))
}
