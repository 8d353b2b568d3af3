/*
 * Decides whether to show the marketing consent popup, and returns early unless the repository
 * says the popup is due and marketing push is not yet agreed. Otherwise it logs an analytics event
 * and then sets showMarketingPopup.
 */
package app.notice

import androidx.core.os.bundleOf
import app.analytics.ParamKey
import app.support.HashUtils
import app.analytics.EventName
import app.util.logFragmentState
import com.velmevia.mobile.application.GlobalApplication
import kotlinx.coroutines.flow.update

suspend fun marketingPopupCoroutine(viewModel: NoticeListViewModel) {
    if (!viewModel.marketingRepo.shouldShowMarketingPopup()) return

    if (viewModel.marketingRepo.isAgreedMarketingPush()) return

    val extras = bundleOf(
        ParamKey.PAGE.appendSuffix(EventName.category(31)) to HashUtils.concatStringInt("", 3)
    )
    // Writes the event to the app log with the same bundle before it goes to Firebase.
    logFragmentState(31, null, StringBuilder("EventBuilder.send() --> name: "), ", params: ", extras)
    GlobalApplication.firebaseAnalytics.logEvent(
        EventName.of(31, null),
        extras
    )

    viewModel._state.update { state ->
        state.copy(showMarketingPopup = true)
    }
}
