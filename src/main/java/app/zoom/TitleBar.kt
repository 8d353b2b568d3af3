/*
 * Draws a 52dp high sheet title row in which a single-line title takes all spare width and a close
 * icon at the end calls onClose.
 */
package app.zoom

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import com.velmevia.mobile.R

/** A sheet's title row: the title and a close button. */
@Composable
fun TitleBar(title: String, onClose: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().height(52.dp).padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight makes the title use the width the icon leaves over, and the ellipsis keeps a
        // long title on one line so it never pushes the icon off the row.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            style = AppTheme.typography.title.copy(AppTheme.colors.textPrimary),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // The icon is clickable through the same-package clickable(onClick, isEnabled) extension,
        // which keeps the default ripple and always delivers clicks.
        Icon(
            painter = painterResource(R.drawable.icn_close_24),
            contentDescription = "닫기",
            modifier = Modifier.clickable(onClose, true),
            tint = AppTheme.colors.icon
        )
    }
}
