/*
 * Sets up app-wide services once per process: it fills the companion's lateinit singletons, sets
 * the Firebase user id from stored login state, configures the Naver and Kakao SDKs and the Kakao
 * ad tracker, and starts background work on IO coroutines and single-thread executors. Code
 * reading sessionManager, appComponents or firebaseAnalytics must run after onCreate, or the
 * lateinit access throws. Network state is kept in activeNetworks and broadcast through
 * NetworkStateCallback to the shared globalListeners set, each guarded by its own lock.
 */
package com.velmevia.mobile.application

import android.app.Application
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import android.text.TextUtils
import android.webkit.WebView
import androidx.activity.IndexedRunnable
import androidx.core.content.edit
import bookmark.BookMarkPrefMigrator
import bookmark.BookMarkRepository
import app.common.AppPreferences
import app.common.ClearPictureCacheAction
import com.google.firebase.analytics.FirebaseAnalytics
import com.kakao.ad.tracker.KakaoAdTracker
import com.kakao.sdk.common.model.ApplicationContextInfo
import com.kakao.sdk.common.model.ApprovalType
import com.kakao.sdk.common.model.SdkIdentifier
import com.kakao.sdk.common.model.ServerHosts
import com.navercorp.nid.NaverIdLoginSDK
import com.velmevia.mobile.R
import com.velmevia.mobile.data.network.config.ApiSettingsV2
import com.velmevia.mobile.network.support.ApiSettings
import com.kakao.sdk.common.KakaoSdk
import app.dispatch3.IndexedListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.Executors

open class GlobalApplication : Application() {

  // 네트워크 상태 추적 필드
  val activeNetworks = HashSet<Network>()

  /**
   * Called with true when a network becomes available and, on loss, with whether any tracked
   * network remains.
   */
  interface NetworkChangeListener {
    fun onNetworkChanged(isConnected: Boolean)
  }

  final override fun onCreate() {
    super.onCreate()

    // Cache clearing here and bookmark migration below run in fire-and-forget IO scopes, so they
    // may still be running when the first activity starts.
    CoroutineScope(Dispatchers.IO).launch {
      ClearPictureCacheAction(this@GlobalApplication).run()
    }

    // 백그라운드 스레드에서 실행
    Executors.newSingleThreadExecutor().execute(IndexedRunnable(17, this))

    firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    sessionManager = AppPreferences(this)
    appComponents = BookMarkRepository(this)

    // Firebase Analytics userSeq 설정
    val pref = getSharedPreferences("${packageName}_preferences", MODE_PRIVATE)
    val userSeq = pref.getLong("userSeq", 0)
    val isLoggedIn = pref.getBoolean("isLoggedIn", false)

    // Only a logged-in user with a positive userSeq is identified; userSeq 0 or isLoggedIn false
    // gives null, which clears any earlier Firebase user id.
    val userId = if (isLoggedIn && userSeq > 0) {
      userSeq.toString()
    } else {
      null
    }

    firebaseAnalytics.setUserId(userId)

    // 초대 코드 관리
    pref.edit {
      // Overwrites the stored referral code on every launch.
      putString("referralCode", "")
    }

    // app OAuth 초기화
    NaverIdLoginSDK.initialize(this,
      getString(R.string.naver_oauth_client_id),
      getString(R.string.naver_oauth_client_secret),
      getString(R.string.naver_oauth_client_name))

    // 카카오톡 초기화
    val servers = ServerHosts()
    val approval = ApprovalType()
    val appKey = getString(R.string.kakao_app_key)
    val deepLinkKakao = "${appKey}kakao"
    val kakaoPluginSdkId = SdkIdentifier()
    KakaoSdk.hosts = servers
    KakaoSdk.loggingEnabled = false
    KakaoSdk.approvalType = approval
    KakaoSdk.applicationContextInfo = ApplicationContextInfo(this, appKey, deepLinkKakao, kakaoPluginSdkId)
    ApiSettings.getInstance().initialize(this)
    ApiSettingsV2.getInstance().initialize(this)

    CoroutineScope(Dispatchers.IO).launch {
      BookMarkPrefMigrator(this@GlobalApplication).migrate()
    }

    if (!KakaoAdTracker.isInitialized()) {
      // 카카오타겟광고 트래커 초기화
      KakaoAdTracker.getInstance().init(
        applicationContext,
        getString(R.string.kakao_ad_track_id)
      )
    }

    // 백그라운드 스레드에서 실행
    Executors.newSingleThreadExecutor().execute(IndexedListener(24, this))

    // 프로세스별 WebView 데이터 디렉터리 분리
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      // Since Android P, processes cannot share one WebView data directory, so each secondary
      // process gets its own suffix while the main process keeps the default; the suffix must be
      // set before that process creates any WebView, and an empty process name falls back to the
      // package name.
      try {
        val processName = Application.getProcessName()
        val packageName = this.packageName
        if (!TextUtils.equals(packageName, processName)) {
          WebView.setDataDirectorySuffix(if (TextUtils.isEmpty(processName)) packageName else processName)
        }
      } catch (e: SecurityException) {
        // ignore
      }
    }
  }

  // 네트워크 상태 콜백
  class NetworkStateCallback(private val application: GlobalApplication) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
      super.onAvailable(network)

      // Adding an already tracked network leaves the set unchanged, yet listeners still hear true
      // on every available callback.
      synchronized(application.activeNetworks) {
        application.activeNetworks.add(network)
      }

      // 콜백 리스트에 알림
      synchronized(globalListeners) {
        // Null entries in the listener set are skipped by the safe call.
        globalListeners.forEach { listener ->
          listener?.onNetworkChanged(true)
        }
      }
    }

    override fun onLost(network: Network) {
      super.onLost(network)

      // Reports whether any network remains after removal: with two tracked networks, losing one
      // gives true; losing the last gives false.
      val hasNetwork = synchronized(application.activeNetworks) {
        application.activeNetworks.remove(network)
        !application.activeNetworks.isEmpty()
      }

      // 콜백으로 알림 (false면 모든 네트워크가 끊어짐)
      synchronized(globalListeners) {
        globalListeners.forEach { listener ->
          listener?.onNetworkChanged(hasNetwork)
        }
      }
    }
  }

  companion object {
    lateinit var sessionManager: AppPreferences
    lateinit var appComponents: BookMarkRepository
    lateinit var firebaseAnalytics: FirebaseAnalytics

    // 콜백 리스트
    @JvmField
    val globalListeners: HashSet<NetworkChangeListener?> = HashSet<NetworkChangeListener?>()
  }
}
