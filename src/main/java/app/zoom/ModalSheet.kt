/*
 * Wraps Material's ModalBottomSheetLayout in two variants that both give the sheet 16dp rounded
 * top corners, square bottom corners and the theme's surface colour as background. The caller owns
 * the sheet state and opens or hides the sheet through it, while content is the screen shown
 * behind the sheet. ModalSheet passes the sheet content through as is. ModalSheetLayout first
 * places it in a full-width box that is padded above the navigation bar.
 */
package app.zoom

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.theme.AppTheme

/**
 * Sheet whose content lays out in a ColumnScope, with no inset handling; content can reach under
 * the navigation bar.
 */
@Composable
fun ModalSheet(
    sheetState:   ModalBottomSheetState,
    sheetContent: @Composable ColumnScope.() -> Unit,
    content:      @Composable () -> Unit
) {
    // The sheet background is taken from the surface value of the shapes held in the theme
    // composition local.
    val shapes = AppTheme.shapesLocal.current

    // The default sheet uses fixed 16 dp rounded top corners and square bottom corners.
    ModalBottomSheetLayout(
        sheetContent = sheetContent,
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        sheetBackgroundColor = shapes.surface,
        content = content
    )
}

/**
 * Sheet whose content lays out in a BoxScope and is kept above the navigation bar.
 */
@Composable
fun ModalSheetLayout(
    sheetState:   ModalBottomSheetState,
    sheetContent: @Composable BoxScope.() -> Unit,
    content:      @Composable () -> Unit
) {
    val density = LocalDensity.current
    val shapes = AppTheme.shapesLocal.current
    val topInset = WindowInsets.statusBars.getTop(density)

    // The sheet shape has 16 dp top corners; the status bar height (topInset) is not part of it
    val sheetShape: Shape = RoundedCornerShape(
        CornerSize(16.dp),
        CornerSize(16.dp),
        CornerSize(0.dp),
        CornerSize(0.dp),
    )

    // The sheet background still extends behind the navigation bar. Only the content is pushed up,
    // by the inner box's padding.
    ModalBottomSheetLayout(
        sheetContent = {
            Box(modifier = Modifier.fillMaxWidth().navigationBarsPadding()) {
                // The caller's content runs inside the box, so it gets BoxScope alignment and the
                // navigation bar padding.
                sheetContent()
            }
        },
        sheetState = sheetState,
        sheetShape = sheetShape,
        sheetBackgroundColor = shapes.surface,
        content = content
    )
}
