/*
 * Holds a composable lambda that draws a notice inside an animated-visibility block. It is a
 * padded column listing the lines of a string-array resource, then a small gap, then one fixed
 * caption line in the theme's notice colour.
 */
package app.gifticon

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.unit.dp
import com.velmevia.mobile.R
import app.theme.AppTheme
import app.zoom.StringList

internal object RequestGifticonComposables {

    /**
     * The AnimatedVisibilityScope receiver lets this be passed straight in as AnimatedVisibility
     * content.
     */
    val noticeContentLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The array is read during composition and each entry is drawn by StringList.
            StringList(items = stringArrayResource(R.array.request_gifticon_notice))
            Spacer(modifier = Modifier.height(4.dp))
            // Style and colour come from AppTheme composition locals, so the caption follows
            // whatever theme is provided above it.
            Text(
                text = "동의하지 않을 경우 상품권 전환 신청이 불가합니다.",
                style = AppTheme.lightTypographyLocal.current.caption2Style
                    .copy(color = AppTheme.colorsLocal.current.noticeText)
            )
        }
    }

}
