/*
 * Shows a full-screen Compose error page built from an ErrorResult passed in the launching intent,
 * or from built-in text when none is supplied. onCreate disables back navigation, resolves the
 * result, and hands it to RenderErrorScreen. The only way out is the refresh label, which calls
 * restartIntro to relaunch IntroActivity and finish this screen.
 */
package com.velmevia.mobile.intro

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.base.BaseActivity
import com.velmevia.mobile.R
import com.velmevia.mobile.data.network.model.server.ErrorResult
import app.theme.AppTheme
import app.zoom.clickable

/**
 * An activity that is displayed when a server error occurs, such as a blocked
 * connection attempt from an overseas region.
 */
class ServerErrorActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back presses are consumed without any action
        onBackPressedDispatcher.addCallback(this) {
        }

        // Reads the ErrorResult parcelable under the "data" key. From API 33 (TIRAMISU) on it uses
        // the class-typed lookup, and before that the deprecated untyped one. A null intent or a
        // missing extra both fall through to the hard-coded ErrorResult below.
        val result = when {
            intent == null -> null
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> intent.getParcelableExtra("data", ErrorResult::class.java)
            else -> @Suppress("DEPRECATION") (intent.getParcelableExtra<ErrorResult>("data"))
        } ?: ErrorResult(
            title = "해외지역에서 접속 시도를 차단하였습니다.",
            message = "접속 차단이 설정된 해외지역에서 접속을 시도하였습니다.\n" +
                "해외 접속이 아니라면, VPN 사용을 해제하고 다시 앱을 실행해 주시기 바랍니다.\n",
        )

        // The result is never null at this point, so the composable only has to handle missing
        // fields, not a missing ErrorResult.
        setContent {
            RenderErrorScreen(result = result)
        }
    }

    /**
     * Lays out a vertically scrollable column with a refresh label at the top end, then the title,
     * the message and a tinted image. A null title shows a default server-error label, and a null
     * message renders as empty text.
     */
    @Composable
    fun RenderErrorScreen(result: ErrorResult) {
        val scrollState = rememberScrollState()
        Column(
            modifier = Modifier
                .background(AppTheme.colors.background)
                .fillMaxSize()
                .verticalScroll(scrollState),
        ) {
            Box(
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(horizontal = 16.dp, vertical = 16.dp),
            ) {
                // Because back presses are swallowed, tapping this label is the screen's only
                // exit.
                Text(
                    text = "새로고침",
                    modifier = Modifier
                        .clickable(onClick = { restartIntro() }, isEnabled = true)
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.button.copy(color = AppTheme.colors.textPrimary),
                )
            }
            Spacer(modifier = Modifier.height(26.dp))
            Text(
                text = result.title ?: "서버 에러",
                modifier = Modifier.padding(horizontal = 32.dp),
                style = AppTheme.typography.title.copy(
                    color = AppTheme.colors.textPrimary,
                    fontWeight = FontWeight.W800,
                ),
            )
            Spacer(modifier = Modifier.height(32.dp))
            Text(
                text = result.message ?: "",
                modifier = Modifier.padding(horizontal = 32.dp),
                style = AppTheme.typography.body.copy(
                    color = AppTheme.colors.textPrimary,
                    fontWeight = FontWeight.W700,
                ),
            )
            Spacer(modifier = Modifier.weight(1f))
            // The image is decorative, with no content description, and is tinted with the theme's
            // icon colour so it follows the active theme.
            Image(
                painter = painterResource(R.drawable.img_moduparking),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .size(width = 270.dp, height = 70.dp),
                colorFilter = ColorFilter.tint(AppTheme.colors.icon),
            )
            Spacer(modifier = Modifier.height(32.dp))
        }
    }

    /** Goes back to the intro screen, clearing the activities above it. */
    private fun restartIntro() {
        val intent = Intent(this, IntroActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        // finish() removes this screen even when IntroActivity was not already on the back stack,
        // in which case CLEAR_TOP has nothing to clear.
        finish()
    }
}
