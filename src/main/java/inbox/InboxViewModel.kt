/*
 * Holds the inbox screen state for the notice and event lists in one MutableStateFlow of UiState.
 * Construction sends an analytics event and requests the first page of both lists at once. Each
 * page that arrives is appended to the list of its own category, and a failure stores its message
 * in errorMessage. The other methods open the system notification settings and record a tab
 * change.
 */
package inbox

import app.analytics.ArgCount
import app.analytics.EventBuilder
import app.analytics.ParamKey
import app.analytics.ScreenName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velmevia.mobile.data.network.config.Result
import com.velmevia.mobile.profile.inbox.InboxCategory
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import marketing.MarketingRepository

/**
 * initType only picks the tab shown first. Both lists are loaded whatever it is.
 */
class InboxViewModel(
    initType: InboxCategory,
    inflow: ArgCount,
    val marketingRepo: MarketingRepository,
) : ViewModel() {
    /**
     * An immutable snapshot that is only replaced through copy inside update. Update retries on
     * contention, so two pages finishing together do not overwrite each other.
     */
    data class UiState(
        val selectedType: InboxCategory = InboxCategory.NOTICE,
        val noticeValue: InboxListValue = InboxListValue(InboxCategory.NOTICE),
        val eventValue: InboxListValue = InboxListValue(InboxCategory.EVENT),
        val notificationEnabled: Boolean = true,
        val showMarketingPopup: Boolean = false,
        val showNotificationSettingPopup: Boolean = false,
        val errorMessage: String = "",
        val toastMessage: String = "",
    )

    val pagingSource = InboxListHolder()
    /**
     * This property shares its name with the constructor parameter, which it wraps in a flow so
     * that later code can read it.
     */
    val inflow = MutableStateFlow(inflow)
    val uiStateAlias = MutableStateFlow(UiState(selectedType = initType))
    /**
     * This is the same MutableStateFlow instance as uiStateAlias, so both names see and change one
     * state.
     */
    val uiState = uiStateAlias

    init {
        EventBuilder(25).apply {
            putKey(ScreenName.INBOX)
            // Inside init, the constructor parameter shadows the property, so the raw value is
            // sent here, not the flow.
            putValue(ParamKey.INFLOW, inflow)
        }.send()
        // An empty nextKey and a null lastReadAt ask for the first page.
        fetchList(InboxCategory.NOTICE, "", null)
        fetchList(InboxCategory.EVENT, "", null)
    }

    fun fetchList(type: InboxCategory, nextKey: String, lastReadAt: Date?) {
        // Each call starts its own coroutine in viewModelScope, so it is cancelled when the view
        // model is cleared, and two pages can finish in any order.
        viewModelScope.launch(Dispatchers.IO) {
            // Pages hold 20 items. Every result the flow emits is handled as it arrives, and a
            // Failure only sets errorMessage and keeps the loaded items.
            pagingSource.getInboxList(type.code, 20, nextKey, lastReadAt).collect { result ->
                when (result) {
                    is Result.Success -> {
                        val data = result.data
                        // Success data that is not an InboxListValue is dropped and the state is
                        // left as it was.
                        if (data is InboxListValue) {
                            uiStateAlias.update { state ->
                                val current = when (data.type) {
                                    InboxCategory.NOTICE -> state.noticeValue
                                    InboxCategory.EVENT -> state.eventValue
                                }
                                // For example, 20 loaded items plus a page of 20 gives 40. The
                                // page's nextKey and anyBadges replace the old ones.
                                val merged = current.copy(
                                    nextKey = data.nextKey,
                                    // The epoch date stands for a list that has no date yet
                                    lastReadAt = if (current.lastReadAt == Date(0L)) data.lastReadAt else current.lastReadAt,
                                    anyBadges = data.anyBadges,
                                    items = current.items.toMutableList().apply { addAll(data.items) },
                                )
                                when (merged.type) {
                                    // A successful page clears any earlier error.
                                    InboxCategory.NOTICE -> state.copy(noticeValue = merged, errorMessage = "")
                                    InboxCategory.EVENT -> state.copy(eventValue = merged, errorMessage = "")
                                }
                            }
                        }
                    }

                    is Result.Failure -> uiStateAlias.update { it.copy(errorMessage = result.message) }
                }
            }
        }
    }

    fun openNotificationSettings(context: Context) {
        val intent = Intent()
        // From O on, the package goes in EXTRA_APP_PACKAGE. Older versions get the "app_package"
        // and "app_uid" extras instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        } else {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra("app_package", context.packageName)
            intent.putExtra("app_uid", context.applicationInfo.uid)
        }
        context.startActivity(intent)
    }

    fun onTabSelected(index: Int) {
        // Any index other than 1 becomes 0. Tab 1 sends ACT 0 and the other tab sends 2.
        val tab = if (index == 1) 1 else 0
        EventBuilder(32).apply {
            putInt(ParamKey.PAGE, 1)
            putInt(ParamKey.ACT, if (tab == 1) 0 else 2)
        }.send()
        // The raw index is stored here, not the normalised tab.
        marketingRepo.preferences.setMarketingPopupDelay(index)
        dismissMarketingPopup()
    }

    fun dismissMarketingPopup() = uiStateAlias.update { it.copy(showMarketingPopup = false) }
}
