/*
 * Draws one thumbnail of a ticket's image list, chosen by index. A non-empty URL is loaded with
 * Coil, without caching, into a bordered, rounded, cropped 140×100 dp image that reports its index
 * on click. An empty URL draws nothing. After the last index, a 12 dp spacer adds trailing space
 * whether or not that item's image was drawn.
 */
package app.ticket2

import android.content.Context
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.velmevia.mobile.R
import app.zoom.clickable
import app.theme.LocalAppColors

/**
 * 티켓 이미지 아이템 렌더러
 */
internal class TicketImageItemRenderer(
    private val items: List<TicketImage>,
    private val onItemClick: (Int) -> Unit,
    private val context: Context
) {
    @Composable
    fun Render(index: Int) {
        // An empty URL becomes null, so the image is skipped. The index must lie within items, or
        // the lookup throws.
        val url = items[index].url.ifEmpty { null }
        if (url != null) {
            // Remembered per callback and index, so the same click lambda is kept across
            // recompositions.
            val onClick = remember(onItemClick, index) { { onItemClick(index) } }
            val modifier = Modifier
                .padding(horizontal = 4.dp)
                .clickable(onClick, true)
                .border(1.dp, LocalAppColors.current.border, RoundedCornerShape(6.dp))
                .clip(RoundedCornerShape(6.dp))
                .size(140.dp, 100.dp)
            // The same thumbnail drawable serves as the placeholder while loading and the fallback
            // on error.
            val errorRes = R.drawable.img_thumnail
            // 캐시를 쓰지 않고 항상 새로 불러온다
            val request = ImageRequest.Builder(context)
                .data(url)
                .memoryCachePolicy(CachePolicy.DISABLED)
                .diskCachePolicy(CachePolicy.DISABLED)
                .crossfade(true)
                .build()
            AsyncImage(
                model = request,
                contentDescription = null,
                modifier = modifier,
                placeholder = painterResource(errorRes),
                error = painterResource(errorRes),
                contentScale = ContentScale.Crop,
            )
        }
        if (index == items.size - 1) {
            Spacer(Modifier.width(12.dp))
        }
    }
}
