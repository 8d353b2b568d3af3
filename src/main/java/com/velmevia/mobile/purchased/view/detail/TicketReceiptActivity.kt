/*
 * Shows a payment receipt in a WebView and offers to e-mail it when the navigation bar text is
 * tapped. onCreate reads the payment sequence and sets up the WebView to fit its page to the
 * screen and accept cookies. It then requests a session id and hands the result to
 * SessionIdCallback with this activity; this class loads no page directly. onDestroy releases the
 * WebView.
 */
package com.velmevia.mobile.purchased.view.detail

import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import ticket.ReceiptEmailCallback
import ticket.SessionIdCallback
import com.velmevia.mobile.R
import com.velmevia.mobile.design.widget.NavigationBarView
import app.receipt.ReceiptEmailPresenter
import app.base.BaseActivity
import com.velmevia.mobile.network.factory.APIFactory

class TicketReceiptActivity : BaseActivity() {

    var receiptWebView: WebView? = null

    /**
     * Read from the paymentSeq extra; it is null if the extra is absent and is passed as is to the
     * e-mail dialog.
     */
    var paymentSeq: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_ticket_receipt)

        paymentSeq = intent.getStringExtra("paymentSeq")

        findViewById<NavigationBarView>(R.id.navigation_bar_ticket_receipt).let { view ->
            view!!.setEventListener(
                object : NavigationBarView.NavigationListener {
                    override fun onBackClick() {
                        finish()
                    }

                    override fun onActionClick() {
                    }

                    override fun onTextClick() {
                        ReceiptEmailPresenter(this@TicketReceiptActivity).showReceiptEmailDialog(paymentSeq, ReceiptEmailCallback(this@TicketReceiptActivity))
                    }
                },
            )
        }

        receiptWebView =
            findViewById<WebView>(R.id.webView_ticket_receipt)!!.apply {
                settings.apply {
                    // Together these lay the page out at its own viewport width and zoom out so
                    // that the whole width fits the view.
                    useWideViewPort = true
                    loadWithOverviewMode = true
                    // Blocks HTTP resources on the receipt page, which is served over
                    // HTTPS.
                    mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                }
                // A WebView blocks third-party cookies by default from Android Lollipop on, so
                // they are enabled here for this view.
                with(CookieManager.getInstance()) {
                    setAcceptCookie(true)
                    setAcceptThirdPartyCookies(this@apply, true)
                }
            }

        // request
        loadSessionId()
    }

    private fun loadSessionId() {
        APIFactory.getApi().fetchSessionId(SessionIdCallback(this))
    }

    override fun onDestroy() {
        // Destroyed before super.onDestroy so the WebView's resources are freed during teardown.
        // The field is null only if onCreate never reached the assignment.
        receiptWebView?.destroy()

        super.onDestroy()
    }
}
