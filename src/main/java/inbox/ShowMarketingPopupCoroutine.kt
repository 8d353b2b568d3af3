/*
 * Sets showMarketingPopup only when the repository says the popup is due and marketing push is not
 * yet agreed, sending an analytics event first.
 */
package inbox

import app.analytics.EventBuilder
import app.analytics.ParamKey
import kotlinx.coroutines.flow.update

suspend fun InboxViewModel.showMarketingPopupIfNeeded() {
    if (!marketingRepo.shouldShowMarketingPopup()) return
    if (marketingRepo.isAgreedMarketingPush()) return

    EventBuilder(31).apply {
        putInt(ParamKey.PAGE, 1)
    }.send()
    uiStateAlias.update {
        it.copy(showMarketingPopup = true)
    }
}
