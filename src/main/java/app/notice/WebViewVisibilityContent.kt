/*
 * Shows a shared WebView inside an animated visibility scope, reusing the existing instance.
 */
package app.notice

import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun AnimatedVisibilityScope.WebViewVisibilityContent(webViewRef: State<WebView>) {
    // Detaches the view from any earlier parent first, because a view can have only one parent.
    AndroidView(factory = {
        val view = webViewRef.value
        val parent = view.parent
        if (parent is ViewGroup) parent.removeView(view)
        view
    })
}
