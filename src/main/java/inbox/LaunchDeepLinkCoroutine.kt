/*
 * Handles a tap on an inbox item. It marks every item in both lists as read, then builds an intent
 * from the item's link, sends an analytics event and starts the activity. A failure sets
 * errorMessage.
 */
package inbox

import app.analytics.EventBuilder
import app.analytics.ParamKey
import app.analytics.ScreenName
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import com.velmevia.mobile.data.network.config.Result
import app.deeplink.DeepLinkRepository
import kotlinx.coroutines.flow.update

suspend fun InboxViewModel.launchDeepLink(deepLink: InboxItem, appContext: Context) {
    // An item without a link changes nothing and sends no event.
    val deepLinkUrl = deepLink.deepLinkUrl ?: return

    // All items in both lists are marked read, not just the tapped one.
    uiStateAlias.update {
        it.copy(
            noticeValue = it.noticeValue.copy(
                anyBadges = false,
                items = it.noticeValue.items.map { item -> item.markRead() },
            ),
            eventValue = it.eventValue.copy(
                anyBadges = false,
                items = it.eventValue.items.map { item -> item.markRead() },
            ),
        )
    }

    val result = DeepLinkRepository.createIntent(deepLinkUrl, deepLink.createAt)

    // The event is sent whether or not building the intent succeeded.
    EventBuilder(26).apply {
        putKey(ScreenName.INBOX)
        putValue(ParamKey.INFLOW, inflow.value)
        putString(ParamKey.CONTENT, deepLink.title)
    }.send()

    when (result) {
        is Result.Success -> {
            (result.data as? DeepLinkRepository.Payload)?.run {
                try {
                    // A non-null clazz makes the intent explicit, pointing at that class in the
                    // app's own package.
                    intent.run { clazz?.let { component = ComponentName(appContext, it) } }
                    appContext.startActivity(intent)
                } catch (_: ActivityNotFoundException) {
                    // Only ActivityNotFoundException is caught, and it sets a fixed error message.
                    uiStateAlias.update {
                        it.copy(errorMessage = "연결할 수 있는 앱이 없습니다.\n확인 후 다시 시도해 주세요.")
                    }
                }
            }
        }

        is Result.Failure -> uiStateAlias.update { it.copy(errorMessage = result.message) }
    }
}
