package dialog;

import android.content.Context;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import feedback.DialogBuilder;

/**
 * Shows a page's alert() text as the app's message popup.
 */
public final class WebAlerts {

    public static void showAlert(WebView webView, String message) {
        Context context = webView.getContext();
        // Only a fragment activity can host the popup; any other context shows nothing.
        if (context instanceof FragmentActivity) {
            DialogBuilder.showMessage((FragmentActivity) context, message);
        }
    }
}
