/*
 * Builds an event page URL from the launching intent's extras and shows it in a WebView. For a
 * signed-in user it first fetches a session id and adds it to the URL. onCreate sets up the
 * navigation bar, the WebView client and back handling, and onResume calls loadEventUrl, so the
 * page is rebuilt and reloaded on every resume. The WebViewClient sends links whose path has
 * "detail" as its third segment to the login gate, and turns velmevia-scheme links into native
 * actions. canGoBack is shared by the header back button, the system back callback and the client.
 */
package com.velmevia.mobile.profile.event

import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import com.velmevia.mobile.R
import com.velmevia.mobile.design.widget.NavigationBarView
import com.velmevia.mobile.intro.login.LoginGate
import com.velmevia.mobile.network.support.ApiSettings
import com.velmevia.mobile.network.impl.payment.Session
import com.velmevia.mobile.network.support.ApiCallback
import app.base.BaseActivity
import feedback.DialogBuilder
import app.dialog.DialogParams
import feedback.ToastHelper
import com.velmevia.mobile.network.factory.APIFactory
import app.common.AppPreferences

class EventWebActivity : BaseActivity() {

    lateinit var webView: WebView
    lateinit var loginStatus: AppPreferences
    lateinit var loginNavigator: LoginGate
    /**
     * Holds only one step of history. The client sets it when it lets a navigation through, and
     * either back handler clears it after one goBack, so the next back press finishes the
     * activity.
     */
    @JvmField
    var canGoBack: Boolean = false


    /**
     * Needs webView and loginStatus set, which onCreate does before onResume calls this. Example:
     * couponSeq=12 and couponCode=ABC with a signed-in user gives EVENT_BASE_URL +
     * "/detail/coupon/12?couponCode=ABC&session_id=<id>".
     */
    fun loadEventUrl() {
        val eventUrlBuffer = StringBuilder(EVENT_BASE_URL)
        val extras = intent.extras

        if (extras != null) {
            // When both keys are present, parkinglotSeq wins and couponSeq is ignored.
            if (extras.containsKey("parkinglotSeq")) {
                // 팝업 카드 상세페이지
                eventUrlBuffer.append("/detail/popup/")
                eventUrlBuffer.append(extras.getLong("parkinglotSeq"))
            } else if (extras.containsKey("couponSeq")) {
                // 쿠폰 상세페이지
                eventUrlBuffer.append("/detail/coupon/")
                eventUrlBuffer.append(extras.getLong("couponSeq"))
            }
        }
        // The "?" is always added. With no extras and no login the URL is EVENT_BASE_URL + "?".
        eventUrlBuffer.append("?")


        if (extras != null) {
            if (extras.containsKey("couponCode")) {
                // 쿠폰 코드
                eventUrlBuffer.append("couponCode=")
                eventUrlBuffer.append(extras.getString("couponCode"))
                // The trailing "&" stays even when no session id follows, so a signed-out coupon
                // URL ends in "&".
                eventUrlBuffer.append("&")
            }
        }
        if (loginStatus.isLoggedIn) {
            // The session id goes last in the query; a token refresh starts over with a new buffer.
            APIFactory.getApi().fetchSessionId(object : ApiCallback<Session>() {
                override fun onRefreshToken() {
                    loadEventUrl()
                }

                override fun onComplete(status: Boolean, code: Int, data: Session?, msg: String?) {
                    // A successful status with a null body also takes the toast branch, and
                    // nothing is loaded in either failure case.
                    if (status && data != null) {
                        eventUrlBuffer.append("session_id").append("=").append(data.sessionId)
                        webView.loadUrl(eventUrlBuffer.toString())
                    } else {
                        ToastHelper.showWithAnchor(webView, msg, null)
                    }
                }
            })
        } else {
            webView.loadUrl(eventUrlBuffer.toString())
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_default_web)
        loginStatus = AppPreferences(this)
        loginNavigator = LoginGate(this)
        // 타이틀 초기화
        val nav_bar_view: NavigationBarView = findViewById(R.id.navigation_bar_default_web)!!
        nav_bar_view.setTitle(R.string.event_title)
        nav_bar_view.setEventListener(object : NavigationBarView.NavigationListener {
            override fun onBackClick() {
                // Same logic as the system back callback below, so both back paths behave the
                // same.
                if (canGoBack) {
                    webView.goBack()
                    canGoBack = false
                } else {
                    finish()
                }
            }

            override fun onActionClick() {

            }

            override fun onTextClick() {
            }
        })

        // webview object 초기화
        webView = findViewById<WebView>(R.id.webview_default_web)!!
        val webSettings = webView.getSettings()
        webSettings.setJavaScriptEnabled(true)
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)

        webView.setWebViewClient(object : WebViewClient() {
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // Failed subresources such as images are ignored. Only a main-frame failure shows
                // the toast and clears the page.
                if (request?.isForMainFrame != true) {
                    return
                }
                ToastHelper.showResourceAt(webView, null, R.string.network_error)
                // Replaces the failed page with an empty document instead of leaving the WebView's
                // own error page visible.
                webView.loadData("<html><body></body></html>", "text/html; charset=UTF-8", null)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                val parsedUri = Uri.parse(url)
                val path = parsedUri.path
                if (!TextUtils.isEmpty(path)) {
                    // A leading slash makes parts[0] empty. For "/api_2_0/event/detail/coupon/5"
                    // the parts are "", "api_2_0", "event", "detail", and parts[3] matches.
                    val parts = path!!.split("/".toRegex()).toTypedArray()
                    if (parts.size > 3 && "detail" == parts[3]) {

                        // 로그인
                        loginNavigator.requireLogin(null)

                        // Returning true cancels the navigation, so these detail links never load
                        // in this WebView and only the login gate runs.
                        return true
                    }
                }

                // Links with the velmevia scheme are app commands, not pages; every one is
                // consumed by returning true, including unknown hosts.
                if ("velmevia" == parsedUri.scheme) {
                    val action = parsedUri.host
                    if ("applyCoupon" == action) {
                        // 쿠폰발급 성공유무 및 메시지 출력
                        val status = parsedUri.getQueryParameter("status")
                        val message = parsedUri.getQueryParameter("message")
                        // Any status other than exactly "success", including a missing one, keeps
                        // the activity open after the dialog.
                        val useStatus = "success" == status
                        val builder = DialogBuilder(this@EventWebActivity)
                        builder.params.message = message
                        builder.params.cancelable = true
                        builder.params.listener = DialogParams.DialogListener { _, _ ->
                            if (useStatus) {
                                finish()
                            }
                        }
                        builder.show()
                    } else if ("webviewClose" == action) {
                        // 웹뷰 닫기
                        finish()
                    }
                    return true
                }
                // Set for every URL that reaches this point, so any page change arms one goBack.
                canGoBack = (url != null)

                return super.shouldOverrideUrlLoading(view, url)
            }
        })

        // Registered with this activity as owner, so the callback is removed when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (canGoBack) {
                    webView.goBack()
                    canGoBack = false
                } else {
                    finish()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, not only the first, so returning from another screen rebuilds the
        // URL with a fresh session id.
        loadEventUrl()
    }

    companion object {
        /**
         * Read once when the class is initialised, so it uses whatever base URL ApiSettings holds
         * at that time.
         */
        @JvmField
        val EVENT_BASE_URL: String = ApiSettings.getInstance().baseurl+"/api_2_0/event"
    }
}
