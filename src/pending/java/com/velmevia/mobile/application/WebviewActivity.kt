/*
 * Shows the page named by the launching intent's url extra in a WebView under a navigation bar
 * titled from the title extra. PageLoadClient shows the loading indicator when a page starts and
 * hides it when it finishes, while ChromeClient turns JavaScript alerts and confirms into app
 * dialogs and sends new-window requests to KakaoTalk or an external app instead of opening a
 * window. Callers launch it through start.
 */
package com.velmevia.mobile.application

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ui.support.LoadingIndicator
import com.velmevia.mobile.R
import com.velmevia.mobile.design.widget.NavigationBarView
import feedback.DialogBuilder
import app.base.BaseActivity
import app.support.KakaoTalkLauncher
import app.base.JsResultCallback

open class WebviewActivity : BaseActivity() {

  var loadingIndicator: LoadingIndicator? = null

  final override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_webview)

    loadingIndicator = LoadingIndicator(this)

    val naviBar = findViewById<NavigationBarView>(R.id.navigation_bar_webview)
    naviBar.setTitle(intent.getStringExtra("title"))
    naviBar.setEventListener(object : NavigationBarView.NavigationListener {
      override fun onBackClick() {
        finish()
      }

      override fun onTextClick() {}

      override fun onActionClick() {}
    })

    val webviewDetail = findViewById<WebView>(R.id.webview)
    webviewDetail.settings.javaScriptEnabled = true
    // Pages are always fetched from the network, and HTTP content inside HTTPS pages is blocked.
    webviewDetail.settings.cacheMode = WebSettings.LOAD_NO_CACHE
    webviewDetail.settings.domStorageEnabled = true

    // Enabling multiple windows makes window.open and target=_blank links reach
    // ChromeClient.onCreateWindow.
    webviewDetail.settings.setSupportMultipleWindows(true)
    webviewDetail.settings.javaScriptCanOpenWindowsAutomatically = true
    webviewDetail.settings.useWideViewPort = true
    webviewDetail.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW

    webviewDetail.webViewClient = PageLoadClient()
    webviewDetail.webChromeClient = ChromeClient()
    // The url extra is required; a missing value throws here.
    webviewDetail.loadUrl(intent.getStringExtra("url")!!)
  }

  inner class ChromeClient : WebChromeClient() {
    // JS 메시지를 공지 다이얼로그로 표시
    fun showDialog(message: String?, webError: JsResult, isCancelable: Boolean) {
      // The JsResult is handed to the dialog's listener; the page waits until that result is
      // confirmed or cancelled.
      val builder = DialogBuilder(this@WebviewActivity)
      builder.setTitleRes(R.string.notice)
      val params = builder.params
      params.message = message
      params.cancelable = isCancelable
      params.listener = JsResultCallback(webError, 0)
      builder.show()
    }

    /**
     * Returning true tells WebView the app shows its own dialog; alerts are built cancelable,
     * confirms are not.
     */
    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
      showDialog(message, result!!, true)
      return true
    }

    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
      showDialog(message, result!!, false)
      return true
    }

    /**
     * Uses the hit-test extra, the link under the touch, as the target: the KakaoTalk link string
     * opens KakaoTalk and any other value opens an ACTION_VIEW intent, then false is returned so
     * no WebView window is created; an empty extra, or no app for the intent, falls back to the
     * default handler.
     */
    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
      val extra = view.hitTestResult.extra
      if (!TextUtils.isEmpty(extra)) {
        if (TextUtils.equals(extra, getString(R.string.moju_kakaolink_web))) {
          KakaoTalkLauncher.openKakaoLink(this@WebviewActivity)
        } else {
          val intent = Intent(Intent.ACTION_VIEW, Uri.parse(extra))
          try {
            startActivity(intent)
          } catch (e: ActivityNotFoundException) {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
          }
        }
        return false
      }

      return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
    }
  }

  inner class PageLoadClient : WebViewClient() {
    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
      super.onPageStarted(view, url, favicon)
      loadingIndicator?.showDelayed(0)
    }

    override fun onPageFinished(view: WebView, url: String?) {
      super.onPageFinished(view, url)
      loadingIndicator?.hide()
    }
  }

  companion object {
    @JvmStatic
    fun start(context: Context, title: String?, url: String?) {
      val intent = Intent(context, WebviewActivity::class.java)
      intent.putExtra("title", title)
      intent.putExtra("url", url)
      // With CLEAR_TOP, activities above an existing instance in the task are finished, and
      // without single-top that instance is itself recreated with the new intent.
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
      context.startActivity(intent)
    }
  }
}
