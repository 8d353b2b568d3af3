/*
 * Runs phone billing for a point item inside a WebView. onCreate reads the session id, email and
 * wrapped PointItem from the intent, then asks the API to start the charge, passing
 * PhoneChargeCallback the session and email. Navigation passes through shouldOverrideUrlLoading: a
 * confirmation URL marks the payment done, intent: and market: links go to other apps, and
 * everything else loads in the WebView. The bar's back button, system back and the confirmation
 * URL all end in finishWithResult, which reports OK only once paymentConfirmed is set.
 */
package com.velmevia.mobile.purchase.point

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import app.base.BaseActivity
import com.velmevia.mobile.R
import com.velmevia.mobile.design.widget.NavigationBarView
import com.velmevia.mobile.network.impl.payment.PointItem
import app.dialog.DialogParams
import feedback.DialogBuilder
import feedback.ToastHelper
import com.velmevia.mobile.network.factory.APIFactory
import logging.AppLog
import org.parceler.Parcels
import pointcharge.PhoneChargeCallback

/**
 * 휴대폰결제 프로세스
 */
open class ChargePointPhoneActivity : BaseActivity() {

    lateinit var webView: WebView

    /**
     * Set only by the confirmation URL; it decides between RESULT_OK and RESULT_CANCELED in
     * finishWithResult.
     */
    private var paymentConfirmed: Boolean = false
    /**
     * Kept so finishWithResult can send the item back whether or not payment was confirmed.
     */
    private var pointItem: PointItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_default_web)

        val navigationBar = findViewById<NavigationBarView>(R.id.navigation_bar_default_web)
        navigationBar!!.let {
            it.setTitle(R.string.phone_web_payment)
            it.setEventListener(object : NavigationBarView.NavigationListener {
                override fun onBackClick() {
                    finishWithResult(this@ChargePointPhoneActivity)
                }

                override fun onActionClick() {
                }

                override fun onTextClick() {
                }
            })
        }

        webView = findViewById(R.id.webview_default_web)!!
        webView.settings.apply {
            javaScriptEnabled = true
            // JavaScript is on for the billing pages, while an HTTPS page is not allowed to load
            // plain HTTP resources.
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }

        webView.webChromeClient = object : WebChromeClient() {
            // Page alerts appear as one-button native dialogs. result.confirm() runs when the
            // dialog reports back, letting the page's script continue, and returning true stops
            // the WebView's own alert.
            override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
                DialogBuilder(this@ChargePointPhoneActivity).apply {
                    setTitleRes(R.string.notice)
                    params.message = message
                    params.showNegative = false
                    params.listener = DialogParams.DialogListener { _, _ -> result.confirm() }
                    show()
                }
                return true
            }
        }

        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val uri = Uri.parse(url)

                // The app's own scheme with this host marks the end of payment. Returning true
                // keeps the WebView from trying to load it.
                if ("velmevia" == uri.scheme && "payment_phone_confirm" == uri.host) {
                    paymentConfirmed = true
                    finishWithResult(this@ChargePointPhoneActivity)
                    return true
                }

                // Clearing component and selector and adding BROWSABLE makes the parsed intent
                // resolve only through its action and data to activities that accept links. If the
                // named package has a launch intent, the intent is started; otherwise that
                // package's store page opens. Failures are logged, and the URL is still consumed.
                if (url.startsWith("intent:")) {
                    try {
                        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.component = null
                        intent.selector = null
                        val packageName: String? = intent.getPackage()
                        val programLaunchIntent =
                            if (!TextUtils.isEmpty(packageName)) packageManager.getLaunchIntentForPackage(packageName!!)
                            else null

                        if (programLaunchIntent != null) {
                            startActivity(intent)
                        } else {
                            val marketIntent = Intent(Intent.ACTION_VIEW).apply { data = Uri.parse("market://details?id=${intent.getPackage()}") }
                            startActivity(marketIntent)
                        }
                        return true
                    } catch (e: Exception) {
                        AppLog.d(e)
                        return true
                    }
                }

                // Store links open directly; if starting them throws, the URL falls through to the
                // default handling below.
                if (url.startsWith("market:")) {
                    try {
                        Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                            startActivity(this@apply)
                        }.run {
                            return true
                        }
                    } catch (e: Exception) {
                        AppLog.d(e)
                    }
                }

                return super.shouldOverrideUrlLoading(view, url)
            }

            // Only a failing main page is handled: a toast reports the network error, and a blank
            // page replaces the error page, while failed subresources are ignored.
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
                if (!request.isForMainFrame) return

                ToastHelper.showResourceAt(webView, null, R.string.network_error)
                webView.loadData("<html><body></body></html>", "text/html; charset=UTF-8", null)
            }
        }

        // A missing extras bundle or session id, or a PointItem that cannot be unwrapped, shows an
        // input error and closes without calling the API.
        intent.extras.let {
            if (it != null && it.containsKey("session_id")) {
                val sessionId = it.getString("session_id")
                val email = it.getString("email")
                pointItem = Parcels.unwrap<Any>(it.getParcelable("pointItem")) as PointItem?

                if (pointItem == null) {
                    ToastHelper.showResourceAt(webView, null, R.string.phone_web_payment_error_inproper_input)
                    finish()
                    return
                }

                APIFactory.getApi().chargePointInPhone(
                    pointItem!!.pointItemSeq.toString(),
                    sessionId,
                    email,
                    PhoneChargeCallback(this, sessionId, email)
                )
            } else {
                ToastHelper.showResourceAt(webView, null, R.string.phone_web_payment_error_inproper_input)
                finish()
            }
        }

        // System back goes through finishWithResult too, so the caller always receives a result
        // carrying the item.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishWithResult(this@ChargePointPhoneActivity)
            }
        })
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        /**
         * The action and the "pointItem" extra match what ChargePointActivity's phoneAuthLauncher
         * handler reads. There, RESULT_OK leads to finishWithPurchase for the returned item, and
         * RESULT_CANCELED re-enables the charge button.
         */
        fun finishWithResult(activity: ChargePointPhoneActivity) {
            val intent = Intent().apply {
                action = "actionChargePointWithPhone"
                if (activity.pointItem != null) putExtra("pointItem", Parcels.wrap(activity.pointItem!!))
            }

            if (activity.paymentConfirmed) {
                activity.setResult(RESULT_OK, intent)
            } else {
                activity.setResult(RESULT_CANCELED, intent)
            }

            activity.finish()
        }
    }
}
