/*
 * Checks two preference flags on the IO dispatcher. When the popup is allowed and the
 * marketing-push agreement flag is false, it logs one analytics event and sets the UI state to
 * show the recommendation popup. Callers go through checkMarketingPopup, which delegates to the
 * private helper.
 */
package app.payment

import app.analytics.ParamKey
import android.os.Bundle
import app.analytics.EventName
import com.velmevia.mobile.application.GlobalApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import app.util.logFragmentState
import app.support.HashUtils

/**
 * 非同步函數：檢查行銷彈窗是否已顯示過，未顯示時送出事件並顯示彈窗。
 */

private suspend fun TicketPaymentViewModel.showMarketingPopup() {
    // Returns early, with no event logged and no state change, when the store says the popup
    // should not be shown.
    if (!prefStore.shouldShowMarketingPopup()) return
    val shown = prefStore.isAgreedMarketingPush()

    if (!shown) {
        val bundle = Bundle()
        val pageKey = ParamKey.PAGE
        val pageValue = HashUtils.concatStringInt("", 4)
        bundle.putString(pageKey.appendSuffix(EventName.category(31)), pageValue)
        logFragmentState(31, null, StringBuilder("EventBuilder.send() --> name: "), ", params: ", bundle)
        GlobalApplication.firebaseAnalytics.logEvent(EventName.of(31, null), bundle)
        // update applies the copy to the latest state value, so other fields changed concurrently
        // are kept.
        mutableUiState.update { it.copy(marketingPopupType = MarketingPopupType.MarketingRecommend) }
    }
}

internal suspend fun TicketPaymentViewModel.checkMarketingPopup() {
    withContext(Dispatchers.IO) {
        showMarketingPopup()
    }
}
