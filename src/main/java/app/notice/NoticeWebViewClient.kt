/*
 * Intercepts link taps inside the notice WebView. Links to the app's own host go to the callbacks:
 * the referral event path goes to onEventClick and any other path to onUrlClick. Other links open
 * through an ACTION_VIEW intent.
 */
package app.notice

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import logging.AppLog

class NoticeWebViewClient(
    private val onEventClick: (String) -> Unit,
    private val onUrlClick: (String) -> Unit,
    private val context: Context,
) : WebViewClient() {
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        request?.url?.let { uri ->
            AppLog.debug("NoticeListView.WebView >> shouldOverrideUrlLoading() --> uri : $uri")
            if (TextUtils.equals(uri.host, "l.app.example")) {
                if (TextUtils.equals(uri.path, "/referral/event")) {
                    onEventClick("sidemenu_event")
                } else {
                    onUrlClick(uri.toString())
                }
                // Returning true keeps the WebView from loading the link itself.
                return true
            }
            try {
                val intent = Intent(Intent.ACTION_VIEW, uri)
                context.startActivity(intent)
                return true
            } catch (e: ActivityNotFoundException) {
                // When no app handles the link, the error is logged and loading falls through to
                // the default WebViewClient behaviour, as it does for a null request or URL.
                AppLog.error(e)
            }
        }
        return super.shouldOverrideUrlLoading(view, request)
    }
}
