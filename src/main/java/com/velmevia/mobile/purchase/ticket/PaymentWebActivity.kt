package com.velmevia.mobile.purchase.ticket

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.ticket.payment.checkRedirectUrlCoroutine
import app.ticket.payment.requestSuccessCoroutine
import com.velmevia.mobile.R
import kotlinx.coroutines.launch

/**
 * PG web page of a ticket payment (Naver Pay, phone billing), opened by the payment screen with the
 * redirectUrl/successUrl the payment request returned. Reaching successUrl ends the screen with
 * RESULT_OK and the paid "couSeq" (or "parkingSeq" for a share payment) taken from that URL;
 * leaving the page any other way ends it unpaid (RESULT_CANCELED).
 */
class PaymentWebActivity : BaseActivity() {

    private var share = false
    private var successUrl: String? = null
    private var finished = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_webview)
        share = intent.getBooleanExtra(EXTRA_SHARE, false)
        successUrl = intent.getStringExtra(EXTRA_SUCCESS_URL)
        val redirectUrl = intent.getStringExtra(EXTRA_REDIRECT_URL)

        val webView = findViewById<WebView>(R.id.webview)!!
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val success = successUrl
                if (!success.isNullOrEmpty() && url.startsWith(success)) {
                    lifecycleScope.launch { checkRedirectUrlCoroutine(this@PaymentWebActivity, false, url) }
                    return true
                }
                // Card and bank apps are handed off to the system.
                if (url.startsWith("intent:") || url.startsWith("market:") || url.startsWith("nidlogin:")) {
                    try {
                        val intent = if (url.startsWith("intent:")) Intent.parseUri(url, Intent.URI_INTENT_SCHEME) else Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.component = null
                        intent.selector = null
                        startActivity(intent)
                    } catch (e: Exception) {
                        logging.AppLog.d(e)
                    }
                    return true
                }
                return false
            }
        }
        if (redirectUrl.isNullOrEmpty()) {
            lifecycleScope.launch { requestSuccessCoroutine(this@PaymentWebActivity) }
        } else {
            webView.loadUrl(redirectUrl)
        }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (webView.canGoBack()) {
                    webView.goBack()
                } else {
                    lifecycleScope.launch { requestSuccessCoroutine(this@PaymentWebActivity) }
                }
            }
        })
    }

    /**
     * Ends the payment page: with the paid seq read from url when it carries one, otherwise unpaid.
     * isTossPayment marks a payment that came back through Toss.
     */
    suspend fun requestSuccess(isTossPayment: Boolean, url: String?) {
        if (finished) return
        finished = true
        val key = if (share) "parkingSeq" else "couSeq"
        val seq = url?.let { Uri.parse(it).getQueryParameter(key)?.toLongOrNull() }
        if (seq != null && seq > 0) {
            setResult(RESULT_OK, Intent().putExtra(key, seq).putExtra("isTossPayment", isTossPayment))
        } else {
            setResult(RESULT_CANCELED)
        }
        finish()
    }

    companion object {
        private const val EXTRA_SHARE = "share"
        private const val EXTRA_REDIRECT_URL = "redirectUrl"
        private const val EXTRA_SUCCESS_URL = "successUrl"

        fun newIntent(context: Context, share: Boolean, redirectUrl: String?, successUrl: String?): Intent =
            Intent(context, PaymentWebActivity::class.java)
                .putExtra(EXTRA_SHARE, share)
                .putExtra(EXTRA_REDIRECT_URL, redirectUrl)
                .putExtra(EXTRA_SUCCESS_URL, successUrl)
    }
}
