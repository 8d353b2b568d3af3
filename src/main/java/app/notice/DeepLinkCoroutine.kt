/*
 * Turns a deep-link string into an intent through DeepLinkRepository, passing the current time,
 * and starts it from the given context. Success data is used only when it is a Payload; any other
 * data does nothing. A failure's message, or a fixed message when no activity can take the intent,
 * becomes errorMessage in the view model's state.
 */
package app.notice

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import app.deeplink.DeepLinkRepository
import logging.AppLog
import com.velmevia.mobile.data.network.config.Result
import kotlinx.coroutines.flow.update
import java.util.Date

suspend fun deepLinkCoroutine(
    value: String,
    context: Context,
    viewModel: NoticeListViewModel,
) {
    val result = DeepLinkRepository.createIntent(value, Date())
    AppLog.info("actionDeepLink() --> deepLinkUrl: $value, result: $result")

    when (result) {
        is Result.Success -> {
            val intent = result.data
            if (intent is DeepLinkRepository.Payload) {
                intent.let {
                    try {
                        // Setting the component to the payload's class makes the intent explicit,
                        // so it opens that activity.
                        if (it.clazz != null) it.intent.component = ComponentName(context, it.clazz!!)
                        context.startActivity(it.intent)
                    } catch (e: ActivityNotFoundException) {
                        // Only ActivityNotFoundException is caught here; other exceptions from
                        // startActivity propagate to the caller.
                        viewModel._state.update { state ->
                            state.copy(
                                errorMessage = "연결할 수 있는 앱이 없습니다.\n확인 후 다시 시도해 주세요."
                            )
                        }
                    }
                }
            }
        }

        is Result.Failure -> {
            viewModel._state.update {
                it.copy(
                    errorMessage = result.message
                )
            }
        }
    }
}
