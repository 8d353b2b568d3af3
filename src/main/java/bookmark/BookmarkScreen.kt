/*
 * Renders the bookmark list. Each row shows a coloured type flag and a one-line title and address,
 * and a left swipe uncovers a delete button. BookmarkList collects the view model's UI state and
 * shows either an empty-state label or a reorderable LazyColumn. A long-press drag writes the
 * reordered list straight back into the mutable state flow. Row delete taps only call onRemove;
 * the confirmation dialog appears only while the collected state holds a removeItem, and its
 * result goes to RemoveBookMarkCallback.
 */
package bookmark

import app.theme.LocalAppColors
import app.theme.AppTheme
import app.zoom.ConfirmDialog
import app.zoom.TextLabel
import app.zoom.clickableSwitch
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.velmevia.mobile.R
import com.velmevia.mobile.main.maps.model.PoiTypeFlag
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.update
import org.burnoutcrew.reorderable.ReorderableItem
import org.burnoutcrew.reorderable.detectReorderAfterLongPress
import org.burnoutcrew.reorderable.rememberReorderableLazyListState
import org.burnoutcrew.reorderable.reorderable

/**
 * Builds one row from two stacked layers in a Box: the delete strip underneath and the content
 * surface on top, which moves sideways by the current swipe offset.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BookmarkItem(
    item: BookMarkItem,
    onRemove: () -> Unit,
    onClick: () -> Unit
) {
    val swipeableState = rememberSwipeableState(0)
    // 72dp converted to pixels at the current density, for example 216 px at density 3. This is
    // both the swipe distance and the row height.
    val sizePx = with(LocalDensity.current) { 72.dp.toPx() }
    // State 0 rests in place, state 1 slides left to reveal the delete button
    val anchors = mapOf(0f to 0, -sizePx to 1)
    val type = item.type
    // SHARE and PARTNER types use the share flag background; every other type uses the default
    // flag background.
    val typeColor = if (type == PoiTypeFlag.SHARE || type == PoiTypeFlag.PARTNER) LocalAppColors.current.shareFlagBackground else LocalAppColors.current.flagBackground
    // Thresholds come from SizeLambda, a fixed 72dp that equals the whole gap between the two
    // anchors.
    Box(
        Modifier
            .fillMaxWidth()
            .swipeable(
                state = swipeableState,
                anchors = anchors,
                thresholds = SizeLambda,
                orientation = Orientation.Horizontal
            )
    ) {
        // The delete layer starts 40dp in from the start edge and shows only where the content
        // layer has slid away.
        Box(
            Modifier
                .padding(start = 40.dp)
                .fillMaxWidth()
                .height(72.dp)
                .background(AppTheme.colors.deleteBackground)
        ) {
            // 24dp of padding on each side of the 24dp icon makes the button 72dp wide (24 + 24 +
            // 24), the same as the swipe distance. A full swipe therefore uncovers exactly this
            // button.
            Box(
                Modifier
                    .clickableSwitch(bounded = false) { onRemove() }
                    .align(Alignment.CenterEnd)
                    .padding(24.dp)
            ) {
                Icon(
                    painterResource(R.drawable.icn_trash_24),
                    null,
                    tint = AppTheme.colors.surface
                )
            }
        }

        // The offset lambda reads swipeableState.offset during placement, so each drag frame moves
        // the layer without rebuilding the row's content. At -216f px, the layer sits fully left
        // of its resting position.
        Box(
            Modifier
                .fillMaxWidth()
                .height(72.dp)
                .offset { IntOffset(swipeableState.offset.value.roundToInt(), 0) }
        ) {
            // The opaque surface background hides the delete layer while the row rests at anchor
            // 0.
            Column(
                Modifier
                    .background(AppTheme.colors.surface)
                    .clickableSwitch { onClick() }
                    .fillMaxWidth()
            ) {
                Spacer(Modifier.height(12.dp))
                Row(
                    Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                ) {
                    // The flag is at least 30dp wide, so short flag strings still get a box of the
                    // same size.
                    Text(
                        type.flag,
                        Modifier
                            .widthIn(min = 30.dp)
                            .background(typeColor, RoundedCornerShape(2.dp))
                            .padding(horizontal = 4.dp)
                            .align(Alignment.CenterVertically),
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.flag.copy(color = AppTheme.colors.flagText)
                    )
                    Spacer(Modifier.width(6.dp))
                    // weight(1f) gives the title all width left after the flag, and the trailing
                    // 32dp spacer keeps long titles clear of the bookmark icon in the top-end
                    // corner.
                    Text(
                        item.title,
                        Modifier
                            .weight(1f)
                            .align(Alignment.CenterVertically),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTheme.typography.title.copy(color = AppTheme.colors.titleText)
                    )
                    Spacer(Modifier.width(32.dp))
                }
                Spacer(Modifier.height(2.dp))
                val address = item.address
                // An empty address is replaced by fixed placeholder text, so the row keeps its
                // two-line height.
                Text(
                    address.ifEmpty { "주소가 없습니다. 지도의 위치를 확인해 주세요." },
                    Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTheme.typography.address.copy(color = AppTheme.colors.addressText)
                )
                Spacer(Modifier.height(12.dp))
            }

            // The bookmark icon also calls onRemove, so removal can start without swiping.
            Icon(
                painterResource(R.drawable.icn_bookmark_24),
                null,
                Modifier
                    .padding(end = 4.dp)
                    .clickableSwitch(false) { onRemove() }
                    .padding(12.dp)
                    .align(Alignment.TopEnd),
                tint = AppTheme.colors.bookmarkIcon
            )
        }
    }
}

/**
 * Every new state emitted by uiStateFlow recomposes the list and the confirmation dialog.
 */
@Composable
internal fun BookmarkList(
    viewModel: BookMarkViewModel,
    onItemClick: (BookMarkItem) -> Unit
) {
    val uiState by viewModel.uiStateFlow.collectAsState()
    val items = uiState.bookMarkItems

    // Dragging an item moves it to its new index in the list
    val reorderState = rememberReorderableLazyListState(onMove = { from, to ->
        viewModel.mutableUiStateFlow.update { state ->
            val list = state.bookMarkItems.toMutableList()
            // update may run this lambda more than once under contention, so each run copies the
            // current list rather than changing it in place.
            val moved = list.removeAt(from.index)
            // The item is inserted after it is removed, so to.index refers to the shortened list.
            // For example, [A, B, C] with from 0 and to 2 becomes [B, C] and then [B, C, A].
            list.add(to.index, moved)
            state.copy(bookMarkItems = list)
        }
    })
    // Crossfade animates only when emptiness flips, not on every change to the items.
    Crossfade(
        targetState = items.isEmpty(),
        label = "CrossfadeEmptyView"
    ) { isEmpty ->
        if (isEmpty) {
            TextLabel(
                R.drawable.img_empty_bookmark_list, 48,
                stringResource(R.string.no_bookmark)
            )
        } else {
            LazyColumn(
                Modifier
                    .reorderable(reorderState)
                    .detectReorderAfterLongPress(reorderState)
                    .fillMaxSize(),
                state = reorderState.listState,
                // Rows keyed by type, seq and name; a row's bookmark icon or delete button asks
                // to confirm the removal, a tap on it opens the lot.
                content = BookMarkLazyList(items, reorderState, onItemClick, 0, viewModel),
            )

            // The dialog sits inside the non-empty branch, so it never shows while the list is
            // empty, even if removeItem is set.
            val removeItem = uiState.removeItem
            if (removeItem != null) {
                ConfirmDialog(
                    title = stringResource(R.string.bookmark_delete_title),
                    message = stringResource(R.string.bookmark_delete_message),
                    confirmText = stringResource(R.string.bookmark_delete_btn_ok),
                    dismissText = stringResource(R.string.close),
                    onClick = {
                        RemoveBookMarkCallback(viewModel, removeItem)(it)
                    }
                )
            }
        }
    }
}
