/*
 * Click handler for the "see all" action on the ticket detail screen. It builds a two-entry
 * analytics bundle, logs it through logFragmentState and Firebase Analytics, and then sets showAll
 * to true in the view model's UI state.
 */
package partner.map

import android.os.Bundle
import app.analytics.ClickEvent
import app.analytics.ScreenName
import app.util.logFragmentState
import com.velmevia.mobile.application.GlobalApplication
import kotlinx.coroutines.flow.update
import app.analytics.EventName

class ShowAllTicketsLambda(private val viewModel: PartnerMapViewModel) : () -> Unit {
    override fun invoke() {
        val bundle = Bundle()
        bundle.putString(ScreenName.TICKET_DETAIL.toKey(""), "주차권상세화면")
        bundle.putString(ClickEvent.PAY_NOW_EXPAND_NOTICE.toKey(""), "전체보기클릭")
        logFragmentState(34, "seeAll", StringBuilder("EventBuilder.send() --> name: "), ", params: ", bundle)
        GlobalApplication.firebaseAnalytics.logEvent(EventName.of(34, "seeAll"), bundle)
        // update re-applies the copy against the latest value, so other fields changed at the same
        // time are kept.
        viewModel.uiState.update { it.copy(showAll = true) }
    }
}
