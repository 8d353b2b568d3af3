/*
 * Fetches the user config from the server, stores selected fields in the app's preferences and
 * reports a single ResultCode to a ResultListener. registerListener enqueues the call, and its
 * callback hands off to one of three small handler classes that call the listener. On success the
 * fields are saved before the listener runs, so code reading storage from the listener sees the
 * new values.
 */
package com.velmevia.mobile.main

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.common.ActivityUtils
import app.common.AppPreferences
import app.network.api.ConfigApi
import com.velmevia.mobile.data.network.config.ApiCallbackV2
import com.velmevia.mobile.data.network.config.ApiSettingsV2
import com.velmevia.mobile.data.network.model.user.config.Config
import com.velmevia.mobile.data.network.protocol.Error
import services.CoreServiceHolder

class ConfigRepository(private val context: Context) {

  /**
   * Fetches the server config (GET /user/config), keeps what the app reads from it later in the
   * preferences, then reports one result to the listener.
   */
  fun registerListener(listener: ResultListener) {
    val preferences = AppPreferences(context)
    // Reuses the service kept in CoreServiceHolder; the first call creates it and stores it there,
    // so later calls share one instance.
    val api = CoreServiceHolder.service
        ?: ApiSettingsV2.getInstance().getService(false).create(ConfigApi::class.java)
            .also { CoreServiceHolder.service = it }
    // Sends an empty string when no registration id has been saved.
    val token = preferences.prefs.getString("gcm_registration_id", null) ?: ""
    api.getConfig(ActivityUtils.getDeviceId(context), "android", token, "3.3.4", 334)
        .enqueue(object : ApiCallbackV2<Config>() {
          override fun onComplete(data: Config?, error: Error?) {
            // An error wins over data; a null body with no error still counts as a failure.
            when {
              error != null -> FetchErrorHandler(error, listener).run()
              data == null -> FetchDataFailureHandler(listener).run()
              else -> {
                // Saving first matters: OnlineSalesUrlFetcher reads storage right after RESULT_OK,
                // and edit applies changes to the in-memory preferences at once.
                save(preferences, data)
                FetchSuccessHandler(listener).run()
              }
            }
          }
        })
  }

  /** Where the config is kept once fetched: the app's preferences. */
  class Storage(@JvmField val preferences: SharedPreferences)

  /**
   * Wraps the same preferences that save writes to.
   */
  val storage = Storage(AppPreferences(context).prefs)

  /** Fetches the config again, as at the start; the listener gets the result. */
  fun fetch(listener: ResultListener) = registerListener(listener)

  private fun save(preferences: AppPreferences, config: Config) {
    preferences.prefs.edit {
      // Without a version object, the earlier latestVersion values stay as they were.
      config.version?.let {
        putString("latestVersion", it.androidVer)
        putInt("latestVersionCode", it.androidVerCodeMin)
      }
      // Always overwritten, with null stored as an empty string, which OnlineSalesUrlFetcher reads
      // as "not cached".
      putString("onlineSalesUrl", config.onlineSalesUrl ?: "")
      // Sequence numbers are kept only when present, unlike the URLs.
      config.noticeSeq?.let { putInt("noticeSeq", it) }
      config.mainNoticeSeq?.let { putLong("mainNoticeSeq", it) }
      putString("mainNoticeUrl", config.mainNoticeUrl ?: "")
    }
    /**
     * These two go through AppPreferences' own methods, outside the edit block.
     */
    preferences.saveAdInventory(config.adInventory)
    preferences.saveReferralConfig(config.referral)
  }

  interface ResultListener {

    /**
     * message is null for RESULT_OK and holds the server's error text or a fixed failure text
     * otherwise.
     */
    fun onResult(result: ResultCode, message: String?)
  }

  enum class ResultCode {

    RESULT_OK,
    RESULT_FAILED,
    RESULT_UPDATE_REQUIRED
  }

  inner class FetchSuccessHandler(private val listener: ResultListener) {

    fun run() {
      listener.onResult(ResultCode.RESULT_OK, null)
    }
  }

  inner class FetchErrorHandler(private val error: Error, private val listener: ResultListener) {

    fun run() {
      // Only code 426 maps to RESULT_UPDATE_REQUIRED; every other code gives RESULT_FAILED.
      when (error.code) {
        // 426 Upgrade Required: the app version is no longer supported
        426 ->
          listener.onResult(ResultCode.RESULT_UPDATE_REQUIRED, error.message)
        else -> listener.onResult(ResultCode.RESULT_FAILED, error.message)
      }
    }
  }

  class FetchDataFailureHandler(private val listener: ResultListener) {

    fun run() {
      listener.onResult(ResultCode.RESULT_FAILED, "데이터 조회에 실패했습니다.")
    }
  }
}
