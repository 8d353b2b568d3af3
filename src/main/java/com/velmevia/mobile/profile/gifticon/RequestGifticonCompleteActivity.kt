/*
 * Shows a completion screen after a gifticon exchange request. It returns RESULT_OK to the
 * launching activity whether the user presses the bottom button or goes back. Because
 * RequestGifticonActivity finishes on OK, leaving this screen either way also closes the exchange
 * flow behind it. The layout is one full-height column: two centred messages at a fixed offset
 * from the top, an image placed between weighted spacers, and the action button at the bottom.
 */
package com.velmevia.mobile.profile.gifticon

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.addCallback
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.velmevia.mobile.R
import app.theme.AppTheme
import app.theme.LocalAppTypography
import app.theme.LocalAppColors
import app.zoom.TextActionButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import app.base.BaseActivity

class RequestGifticonCompleteActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This callback replaces default back handling. Without setResult here, back would return
        // RESULT_CANCELED and the caller's sheet would stay open.
        onBackPressedDispatcher.addCallback(this) {
            setResult(RESULT_OK)
            finish()
        }

        setContent {
            AppTheme {
                Surface(color = LocalAppColors.current.background) {
                    // The button takes the same result-and-finish path as back.
                    CompleteScreen(
                        onClick = {
                            setResult(RESULT_OK)
                            finish()
                        }
                    )
                }
            }
        }
    }

    @Composable
    fun CompleteScreen(onClick: () -> Unit) {
        // Colours and typography come from the AppTheme that wraps this composable in onCreate.
        val c = LocalAppColors.current
        val t = LocalAppTypography.current

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(116.dp))
            // The column aligns children to Start, so each text overrides that with
            // CenterHorizontally.
            Text(
                modifier = Modifier.padding(horizontal = 16.dp).align(Alignment.CenterHorizontally),
                text = "상품권 전환 신청을 완료했습니다.",
                textAlign = TextAlign.Center,
                style = t.body1Style.copy(color = c.textPrimary, fontWeight = FontWeight.Medium)
            )
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                modifier = Modifier.padding(horizontal = 16.dp).align(Alignment.CenterHorizontally),
                text = "영업일 기준 10일 내에\n문자 메시지로 상품권을 전송합니다.",
                textAlign = TextAlign.Center,
                style = t.body2Style.copy(color = c.textPrimary)
            )
            // Weights 1f and 2f split the leftover height 1:2 around the image. For example, 300dp
            // left over gives 100dp above and 200dp below.
            Spacer(modifier = Modifier.weight(1f))
            Image(
                painter = painterResource(R.drawable.img_pointchange),
                contentDescription = null
            )
            Spacer(modifier = Modifier.weight(2f))

            // Always enabled. It calls the onClick passed in from onCreate.
            TextActionButton(
                enabled = true,
                text = "적립금 바로가기",
                onClick = onClick
            )
        }
    }
}
