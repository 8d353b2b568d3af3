/*
 * Handles the result of a feedback fetch for MyAllianceActivity by writing straight into the
 * host's adapters and views. On success it builds inform and partner adapters from the response
 * and attaches them to the two lists. It then shows one list and its empty view according to the
 * host's selected tab. On failure it shows the message as a toast anchored to the navigation bar.
 * When a token refresh is signalled, it issues the same fetch again with a new callback bound to
 * the same host.
 */
package alliance.adapters

import android.view.View
import com.velmevia.mobile.network.impl.alliance.FeedbackResult
import com.velmevia.mobile.network.support.ApiCallback
import com.velmevia.mobile.profile.alliance.MyAllianceActivity
import feedback.ToastHelper
import com.velmevia.mobile.network.factory.APIFactory

class AllianceFeedbackCallback(
    private val host: MyAllianceActivity
) : ApiCallback<FeedbackResult>() {

    override fun onComplete(success: Boolean, statusCode: Int, body: FeedbackResult?, message: String?) {
        if (success) {
            val payload = body as FeedbackResult
            // Both adapters are rebuilt and reattached on every success, so the lists always show
            // the latest response, whichever tab is active.
            host.informAdapter = InformAdapter(host.self, payload.informs)
            host.partnerAdapter = PartnerAdapter(host.self, payload.partners)
            host.informList.setAdapter(host.informAdapter)
            host.partnerList.setAdapter(host.partnerAdapter)

            // Tab 1 shows informs and tab 2 shows partners, each with its empty view when the
            // adapter count is zero. Tab 3 hides both lists but leaves both empty views as they
            // were, and any other value changes no visibility.
            when (host.selectedTab) {
                1 -> {
                    host.informList.visibility = View.VISIBLE
                    host.partnerList.visibility = View.GONE
                    if (host.informAdapter.count == 0) {
                        host.emptyInformView.visibility = View.VISIBLE
                    } else {
                        host.emptyInformView.visibility = View.GONE
                    }
                    host.emptyPartnerView.visibility = View.GONE
                }

                2 -> {
                    host.informList.visibility = View.GONE
                    host.partnerList.visibility = View.VISIBLE
                    host.emptyInformView.visibility = View.GONE
                    if (host.partnerAdapter.count == 0) {
                        host.emptyPartnerView.visibility = View.VISIBLE
                    } else {
                        host.emptyPartnerView.visibility = View.GONE
                    }
                }

                3 -> {
                    host.informList.visibility = View.GONE
                    host.partnerList.visibility = View.GONE
                }
            }
        } else {
            ToastHelper.showWithAnchor(host.navigationBar, message, null)
        }
    }

    override fun onRefreshToken() {
        // A new callback instance is passed, so the retried fetch reports back to the same host
        // through this same handling.
        APIFactory.getApi().fetchFeedback(AllianceFeedbackCallback(host))
    }
}
