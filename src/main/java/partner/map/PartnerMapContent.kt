/*
 * Composes the partner map sheet body: a pointer-input column that runs PartnerMapCameraEffect, an
 * 8 dp spacer with a small rounded bar, then two animated regions that both follow the UI state's
 * currentPage. The first region renders PageContentLambda for the page, and the second renders a
 * PartnerMapPageContent built from the same view model and states. The class only carries its
 * constructor values into invoke, which must run inside composition. Nothing is stored between
 * calls.
 */
package partner.map

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import app.ticket2.TicketImage
import app.zoom.animatedSlideContent
import kotlinx.coroutines.CoroutineScope

/**
 * Several parameters are forwarded under different names. pageIndex becomes the camera effect's
 * screenHeight and sheetFraction its peekHeight. The LazyListState scrollState and the ScrollState
 * lazyListState go to the page content as mapState and listState.
 */
internal class PartnerMapContent(
    private val pageIndex: Int,
    private val pageState: State<PartnerMapViewModel.UiState>,
    private val viewModel: PartnerMapViewModel,
    private val coroutineScope: CoroutineScope,
    private val sheetHeight: MutableState<Dp>,
    private val sheetFraction: Double,
    private val listState: LazyListState,
    private val lazyListState: ScrollState,
    private val density: Density,
    private val scrollState: LazyListState,
    private val content: (List<TicketImage>, Int) -> Unit,
    private val selectedIndex: Int
) {

    @Composable
    operator fun invoke() {
        Column {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .pointerInput(Unit) {
                        // Because the pointer-input block is keyed on Unit, it is started once and
                        // is not restarted when these constructor values change between
                        // recompositions.
                        PartnerMapCameraEffect(
                            screenHeight = pageIndex,
                            sheetStateHolder = pageState,
                            sheetController = viewModel,
                            coroutineScope = coroutineScope,
                            offsetState = sheetHeight,
                            peekHeight = sheetFraction
                        )
                    }
            ) {
                Spacer(modifier = Modifier.height(8.dp))
                // A 30 by 3 dp bar, fully rounded, tinted with the theme's surface color and
                // centered horizontally.
                Box(
                    modifier = Modifier
                        .size(width = 30.dp, height = 3.dp)
                        .background(
                            color = AppTheme.shapesLocal.current.surface,
                            shape = RoundedCornerShape(50.dp)
                        )
                        .align(Alignment.CenterHorizontally)
                )
                // Built on every recomposition of this column and used by the second animated
                // region below.
                val transform = PartnerMapPageContent(
                    mapState = scrollState,
                    pageState = pageState,
                    listState = lazyListState,
                    innerContent = content,
                    sheetHeight = sheetHeight,
                    viewModel = viewModel
                )
                animatedSlideContent<PageType>(
                    targetState = pageState.value.currentPage,
                    content = {
                        PageContentLambda(
                            modifier = listState,
                            state = pageState,
                            viewModel = viewModel,
                            config = lazyListState,
                            navigator = density
                        ).invoke(it)
                    }
                )
                // Both regions key on the same currentPage, so a page change animates them
                // together, one stacked below the other.
                animatedSlideContent<PageType>(
                    targetState = pageState.value.currentPage,
                    content = {
                        // Call extracted composable function
                        transform.invoke(page = it)
                    }
                )
            }
        }
    }
}
