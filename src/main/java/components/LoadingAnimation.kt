package components

import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.AppTheme

/**
 * Progress spinner shown while [isVisible] is true (a request is in flight); nothing otherwise.
 */
@Composable
fun showLoadingAnimation(modifier: Modifier = Modifier, isVisible: Boolean) {
    if (isVisible) {
        CircularProgressIndicator(modifier = modifier, color = AppTheme.colors.primary)
    }
}
