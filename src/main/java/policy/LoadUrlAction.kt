/*
 * Function object that loads its stored url into whichever WebView it is invoked with.
 */
package policy

import android.webkit.WebView

class LoadUrlAction(private val url: String) : (WebView) -> Unit {
    override fun invoke(webView: WebView) {
        webView.loadUrl(url)
    }
}
