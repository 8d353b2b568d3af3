/*
 * Holds the notification settings screen's state and sends its changes through
 * NotificationSettingRepository-style continuations. On creation it fetches the current settings
 * once and merges each returned NotificationSetting into a single UiState flow. Writes go through
 * updateSettings, which applies the server's returned list and then picks a toast: the AutoBilling
 * message when that type was sent, otherwise a consent message when the marketing opt-in state
 * flips. Turning off the last checked marketing channel is diverted to a popup request instead of
 * a write.
 */
package app.notification.settings

import app.analytics.ParamKey
import android.os.Bundle
import app.analytics.EventName
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velmevia.mobile.application.GlobalApplication
import com.velmevia.mobile.data.network.config.Result
import app.support.HashUtils
import app.util2.DateFormatUtil
import kotlinx.coroutines.flow.callbackFlow
import app.util.logFragmentState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class NotificationSettingViewModel : ViewModel() {
    private val repository: NotificationSettingRepository = NotificationSettingRepository()
    /**
     * mutableState, state and uiState are the same MutableStateFlow, so an update through any one
     * is seen by collectors of all three.
     */
    val mutableState = MutableStateFlow(UiState())
    val state: MutableStateFlow<UiState> = mutableState
    val uiState get() = mutableState

    /**
     * Every setting starts unchecked until the initial fetch applies the server values;
     * notificationEnabled starts true and nothing in this class changes it.
     */
    data class UiState(
        val pushNotice: NotificationSetting = NotificationSetting(NotificationSetting.Notice, false),
        val pushParking: NotificationSetting = NotificationSetting(NotificationSetting.Parking, false),
        val pushParkinglot: NotificationSetting = NotificationSetting(NotificationSetting.Parkinglot, false),
        val marketingPush: NotificationSetting = NotificationSetting(NotificationSetting.MarkettingApp, false),
        val marketingEmail: NotificationSetting = NotificationSetting(NotificationSetting.MarkettingEmail, false),
        val marketingSms: NotificationSetting = NotificationSetting(NotificationSetting.MarkettingSms, false),
        val allAutoPayAlarm: NotificationSetting = NotificationSetting(NotificationSetting.AutoBilling, false),
        val notificationEnabled: Boolean = true,
        val showMarketingPopup: Boolean = false,
        val errorMessage: String = "",
        val toastMessage: String = ""
    )

    // Applying a setting also clears any pending error and toast messages
    private fun applySetting(setting: NotificationSetting) {
        /**
         * Only the field matching the setting's type is replaced; a type outside the seven known
         * constants leaves the state unchanged.
         */
        mutableState.update {
            when (setting.type) {
                NotificationSetting.Notice -> it.copy(pushNotice = setting, errorMessage = "", toastMessage = "")
                NotificationSetting.Parking -> it.copy(pushParking = setting, errorMessage = "", toastMessage = "")
                NotificationSetting.Parkinglot -> it.copy(pushParkinglot = setting, errorMessage = "", toastMessage = "")
                NotificationSetting.MarkettingApp -> {
                    it.copy(marketingPush = setting, errorMessage = "", toastMessage = "")
                }
                NotificationSetting.MarkettingEmail -> it.copy(marketingEmail = setting, errorMessage = "", toastMessage = "")
                NotificationSetting.MarkettingSms -> it.copy(marketingSms = setting, errorMessage = "", toastMessage = "")
                NotificationSetting.AutoBilling -> it.copy(allAutoPayAlarm = setting, errorMessage = "", toastMessage = "")
                else -> it
            }
        }
    }

    init {
        // The fetch runs once per ViewModel, on the IO dispatcher, and each result emitted by the
        // continuation is handled in turn.
        viewModelScope.launch(Dispatchers.IO) {
            callbackFlow { FetchNotificationContinuation(this).invoke() }.collect { result ->
                when (result) {
                    is Result.Success -> {
                        val data = result.data
                        if (data is List<*>) {
                            // Non-list data is ignored, and list elements that are not
                            // NotificationSetting are dropped before applying.
                            data.filterIsInstance<NotificationSetting>().forEach { applySetting(it) }
                        }
                    }
                    is Result.Failure -> {
                        // A failure leaves all settings as they were and only sets errorMessage.
                        mutableState.update { it.copy(errorMessage = result.message) }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Counts only the three marketing channels, so it is true while at least one of app, email or
     * SMS marketing is checked.
     */
    fun hasEnabledSetting(): Boolean {
        val state = mutableState.value
        return state.marketingPush.checked || state.marketingEmail.checked || state.marketingSms.checked
    }

    /**
     * Enabling always writes immediately. Disabling a marketing channel writes only if another
     * marketing channel stays checked. For example, with only app checked, turning app off calls
     * onMarketingPopupRequired and sends nothing.
     */
    fun toggleSetting(type: Int, enabled: Boolean) {
        if (enabled) {
            updateSetting(type, true)
            return
        }
        val state = mutableState.value
        when (type) {
            NotificationSetting.MarkettingApp -> {
                if (!state.marketingSms.checked && !state.marketingEmail.checked) {
                    onMarketingPopupRequired()
                } else {
                    updateSetting(type, false)
                }
            }
            NotificationSetting.MarkettingEmail -> {
                if (!state.marketingPush.checked && !state.marketingSms.checked) {
                    onMarketingPopupRequired()
                } else {
                    updateSetting(type, false)
                }
            }
            NotificationSetting.MarkettingSms -> {
                if (!state.marketingPush.checked && !state.marketingEmail.checked) {
                    onMarketingPopupRequired()
                } else {
                    updateSetting(type, false)
                }
            }
            else -> {}
        }
    }

    fun updateSetting(type: Int, enabled: Boolean) {
        // Wraps the single type in a one-element array so single and batch updates share the same
        // result handling.
        updateSettings(createSettings(intArrayOf(type), enabled))
    }

    fun updateSettings(settings: Array<NotificationSetting>) {
        viewModelScope.launch(Dispatchers.IO) {
            callbackFlow { UpdateNotificationContinuation(settings, this).invoke() }.collect { result ->
                when (result) {
                    is Result.Success -> {
                        // Captured before the returned settings are applied, so it can be compared
                        // with the state afterwards.
                        val wasEnabled = hasEnabledSetting()
                        val data = result.data
                        if (data is List<*>) {
                            data.filterIsInstance<NotificationSetting>().forEach { applySetting(it) }
                            // When AutoBilling is in the request, its toast takes priority and the
                            // marketing toast is skipped; the text follows the requested checked
                            // value, not the server's.
                            val mpassSetting = settings.firstOrNull { it.type == NotificationSetting.AutoBilling }
                            if (mpassSetting != null) {
                                mutableState.update {
                                    it.copy(
                                        toastMessage = "MPASS 신청 알림톡을 ${if (mpassSetting.checked) "설정" else "해제"}했습니다."
                                    )
                                }
                            } else {
                                // Marketing types are picked by whether their push type name
                                // contains "MARKETING".
                                val marketingSettings = settings.filter { HashUtils.pushTypeNameOrNull(it.type).contains("MARKETING") }
                                if (marketingSettings.isNotEmpty()) {
                                    val isEnabled = hasEnabledSetting()
                                    // The toast appears only when overall marketing consent flips.
                                    // Unchecking email while app stays checked keeps it true, so
                                    // no toast is shown.
                                    if (isEnabled != wasEnabled) {
                                        mutableState.update {
                                            it.copy(
                                                toastMessage = "${DateFormatUtil.formatCurrentTime(5)}에 파킹쉐어 마케팅 정보\n수신 ${if (isEnabled) "동의" else "거부"} 처리됐습니다."
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                    is Result.Failure -> {
                        // On failure the request's values are not applied, so the UI keeps the
                        // previous settings.
                        mutableState.update { it.copy(errorMessage = result.message) }
                    }
                    else -> {}
                }
            }
        }
    }

    fun onMarketingPopupRequired() {
        // Send the page analytics event before showing the popup
        val page = HashUtils.concatStringInt("", 5)
        val params = Bundle().apply {
            putString(ParamKey.PAGE.appendSuffix(EventName.category(31)), page)
        }
        // The same name and params are passed to the log helper and then to Firebase Analytics.
        logFragmentState(31, null, StringBuilder("EventBuilder.send() --> name: "), ", params: ", params)
        GlobalApplication.firebaseAnalytics.logEvent(EventName.of(31, null), params)
        // Nothing in this class resets showMarketingPopup to false.
        mutableState.update { it.copy(showMarketingPopup = true) }
    }

    companion object {
        /**
         * Gives every type the same checked value; an empty types array yields an empty settings
         * array.
         */
        fun createSettings(types: IntArray, enabled: Boolean): Array<NotificationSetting> {
            return types.map { NotificationSetting(it, enabled) }.toTypedArray()
        }
    }
}
