/*
 * Holds shared Compose content lambdas for the partner map screen: a close icon, a compass image,
 * an empty-state message asking the user to move the map, and a bullet row. Each is a value rather
 * than a function, so callers can pass it straight into a slot typed @Composable () -> Unit or
 * (String) -> Unit. Colors come from AppTheme.shapesLocal and text styles from
 * AppTheme.lightTypographyLocal, read during composition so they follow the current theme
 * provider. The compass is drawn untinted, and none of the images has a content description.
 */
package partner.map

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import com.velmevia.mobile.R

/**
 * 재사용 Composable 모음
 */
object PartnerMapComposables {
    /**
     * 닫기 아이콘
     */
    val closeIconContent: @Composable () -> Unit = {
        val colors = AppTheme.shapesLocal.current
        Icon(
            painter = painterResource(id = R.drawable.icn_close_24),
            contentDescription = null,
            tint = colors.icon
        )
    }

    /**
     * 나침반 아이콘
     */
    val compassIconContent: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.icn_compass_24),
            contentDescription = null
        )
    }

    /**
     * 티켓 정보가 없을 때
     */
    val noTicketInfoContent: @Composable () -> Unit = {
        val colors = AppTheme.shapesLocal.current
        val typography = AppTheme.lightTypographyLocal.current
        Text(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
            text = "제공 가능한 주차 정보가 없습니다.\n지도를 이동해 주세요.",
            style = typography.caption1Style.copy(colors.textSecondary),
            textAlign = TextAlign.Center
        )
    }

    /**
     * 불릿 아이템
     */
    val bulletItemContent: @Composable (String) -> Unit = { text ->
        val colors = AppTheme.shapesLocal.current
        val typography = AppTheme.lightTypographyLocal.current
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // The icon follows the box's TopStart alignment.
            Icon(
                modifier = Modifier.size(12.dp),
                painter = painterResource(id = R.drawable.icn_bullet_small),
                contentDescription = null,
                tint = colors.bullet
            )
            // Box stacks its children, so the text starts 16dp in to clear the 12dp bullet,
            // leaving a 4dp gap. Both share the top edge, so wrapped lines align under the text
            // rather than under the bullet.
            Text(
                modifier = Modifier.padding(start = 16.dp),
                text = text,
                style = typography.caption1Style.copy(colors.textSecondary)
            )
        }
    }
}
