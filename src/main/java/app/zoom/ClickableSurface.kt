/*
 * Draws a clickable Material surface with a circular shape, a light elevation and a 36×36 dp
 * minimum size by default, centring the caller's content inside. The button role is added to the
 * caller's modifier so accessibility services announce it as a button.
 */
package app.zoom

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import app.theme.AppTheme

/**
 * The opt-in is needed because the Material Surface overload that takes onClick is marked
 * experimental.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ClickableSurface(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape = CircleShape,
    color: Color = AppTheme.shapesLocal.current.surface,
    elevation: Dp = 2.dp,
    minSize: DpSize = DpSize(36.dp, 36.dp),
    content: @Composable () -> Unit,
) {
    // The minimum size is applied to the inner box, not here, so the caller's modifier can still
    // set the outer size and padding.
    Surface(
        onClick = onClick,
        modifier = modifier.semantics { role = Role.Button },
        shape = shape,
        color = color,
        elevation = elevation,
    ) {
        // The inner box applies only the minimum touch area
        Box(
            modifier = Modifier.defaultMinSize(minWidth = minSize.width, minHeight = minSize.height),
            contentAlignment = Alignment.Center,
            content = { content() },
        )
    }
}
