/*
 * Full-screen transparent dialog that shows a notice page in a WebView, loaded from the stored
 * "mainNoticeUrl", with a looping Lottie loader that hides when the page finishes or fails. Links
 * tapped in the page are intercepted. Recognised patterns become an action number plus a Bundle,
 * posted to the parent fragment manager as result "KEY_NOTICE_DIALOG_RESULT" before dismissal. The
 * close buttons and the back key leave through a circular animation that shrinks the view toward
 * anchorView, and RevealAnimatorListener dismisses the dialog when it ends. dismiss pauses the
 * WebView before closing.
 */
package app.main.callback;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import formatting.NumberParsing;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.base.BaseDialogFragment;
import app.common.AppPreferences;
import app.common.ViewUtils;
import logging.AppLog;
import app.ui.support.DebouncedClickListener;

import com.airbnb.lottie.LottieAnimationView;
import com.velmevia.mobile.R;

public class MainNoticeDialog extends BaseDialogFragment {
    public WebView noticeWebView;
    public LottieAnimationView loadingView;
    public AppPreferences prefs;
    /**
     * View whose centre the closing circle shrinks toward. When null, the circle shrinks to radius
     * 0 at the top-left corner. Nothing in this class assigns it.
     */
    public View anchorView;

    /**
     * Does nothing for a detached dialog. It writes the action into the caller's Bundle, so that
     * Bundle is changed. A failure to post the result is logged, and the dialog is still
     * dismissed. Actions used: 1 parking lot, 2 notice, 3 website, 4 open app, 5 notification.
     */
    public static void dismissWithResult(MainNoticeDialog dialog, int action, Bundle extra) {
        if (dialog.isDetached()) {
            return;
        }
        extra.putInt("KEY_NOTICE_DIALOG_ACTION", action);
        try {
            dialog.getParentFragmentManager().setFragmentResult("KEY_NOTICE_DIALOG_RESULT", extra);
        } catch (Exception ex) {
            AppLog.error(ex);
        }
        dialog.dismiss();
    }

    public static void dismissWithReveal(MainNoticeDialog dialog) {
        View root = dialog.getView();
        if (root == null) {
            dialog.dismiss();
            return;
        }

        // The view's diagonal, so the circle starts out covering the whole view; a 1080 by 1920
        // view gives about 2203.
        float radius = (float) Math.hypot(root.getMeasuredWidth(), root.getMeasuredHeight());
        float cx = 0.0f, cy = 0.0f, startRadius = 0.0f;
        if (dialog.anchorView != null) {
            cx = dialog.anchorView.getX();
            // The anchor's Y is shifted up by the status bar height before it is used as a centre.
            cy = dialog.anchorView.getY() - ViewUtils.getStatusBarHeight(root.getResources());
            // Half the anchor's width is the final radius, and adding it to both coordinates moves
            // the centre from the anchor's top-left corner to its middle. For an anchor at (900,
            // 200), 100 wide, with a 60 status bar, this gives centre (950, 190) and radius 50.
            startRadius = (float) dialog.anchorView.getWidth() / 2.0f;
            cx += startRadius;
            cy += startRadius;
        }

        // startRadius is passed as the end radius, so the circle shrinks over 300 ms from the full
        // diagonal down to it.
        Animator reveal = ViewAnimationUtils.createCircularReveal(root, (int) cx, (int) cy, radius, startRadius).setDuration(300L);
        reveal.setInterpolator(new DecelerateInterpolator());
        reveal.addListener(new RevealAnimatorListener(dialog));
        reveal.start();
    }

    @Override
    public final void dismiss() {
        // The WebView is null if the view was never created; otherwise it is paused before the
        // dialog goes away.
        if (noticeWebView != null) {
            noticeWebView.onPause();
        }
        super.dismiss();
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        prefs = new AppPreferences(context);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppFullscreenTransparentDialog);
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Back runs the shrinking animation instead of closing at once.
        return new Dialog(requireContext(), getTheme()) {
            @Override
            public void onBackPressed() {
                MainNoticeDialog.dismissWithReveal(MainNoticeDialog.this);
            }
        };
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        try {
            // If inflation fails, the dialog is dismissed and no view is returned, so
            // onViewCreated is not reached.
            view = inflater.inflate(R.layout.dialog_main_notice, container, false);
        } catch (InflateException e) {
            dismiss();
            view = null;
        }
        return view;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Marks the main notice as read in preferences before the animated close.
        view.findViewById(R.id.action_main_notice_close_one_day).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                prefs.setMainNoticeRead(true);
                MainNoticeDialog.dismissWithReveal(MainNoticeDialog.this);
            }
        });

        view.findViewById(R.id.action_main_notice_close).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                MainNoticeDialog.dismissWithReveal(MainNoticeDialog.this);
            }
        });

        loadingView = view.findViewById(R.id.lottie_main_notice_progress);

        noticeWebView = view.findViewById(R.id.wv_main_notice);
        WebSettings settings = noticeWebView.getSettings();
        // With no cache, each opening fetches the current page; JavaScript and DOM storage are
        // enabled for the page's scripts.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        noticeWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                ViewUtils.setVisible(loadingView, false);
                loadingView.clearAnimation();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                ViewUtils.setVisible(loadingView, false);
                loadingView.clearAnimation();
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                AppLog.debug("MainNoticeController.shouldOverrideUrlLoading() --> uri : " + uri);
                Bundle extra;
                if (url.contains("main_notice/parkinglot")) {
                    String parkinglotSeq = uri.getQueryParameter("parkinglotSeq");
                    String latitude = uri.getQueryParameter("latitude");
                    String longitude = uri.getQueryParameter("longitude");
                    // All three parameters must be present. Unparseable values fall back to
                    // Long.MIN_VALUE and 0; for example,
                    // parkinglotSeq=12&latitude=37.5&longitude=127.0 gives action 1 with 12, 37.5
                    // and 127.0.
                    if (!TextUtils.isEmpty(parkinglotSeq) && !TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                        extra = new Bundle();
                        try {
                            extra.putLong("parkinglotSeq", NumberParsing.parseLongOr(Long.MIN_VALUE, parkinglotSeq));
                            extra.putDouble("latitude", NumberParsing.parseDoubleOr(latitude, 0));
                            extra.putDouble("longitude", NumberParsing.parseDoubleOr(longitude, 0));
                            dismissWithResult(MainNoticeDialog.this, 1, extra);
                        } catch (Exception ignored) {
                        }
                    }
                    // This runs even when parameters are missing, so an incomplete parking-lot
                    // link closes the dialog without a result.
                    dismiss();
                } else {
                    if (url.contains("main_notice/notice")) {
                        String noticeSeq = uri.getQueryParameter("noticeSeq");
                        // An empty noticeSeq falls through to the website, open-app and scheme
                        // checks.
                        if (!TextUtils.isEmpty(noticeSeq)) {
                            extra = new Bundle();
                            extra.putLong("noticeSeq", NumberParsing.parseLongOr(Long.MIN_VALUE, noticeSeq));
                            dismissWithResult(MainNoticeDialog.this, 2, extra);
                            return true;
                        }
                    }

                    if (url.contains("main_notice/website")) {
                        String webUrl = uri.getQueryParameter("url");
                        if (!TextUtils.isEmpty(webUrl)) {
                            extra = new Bundle();
                            extra.putString("webUrl", webUrl);
                            dismissWithResult(MainNoticeDialog.this, 3, extra);
                            return true;
                        }
                    }

                    if (url.contains("main_notice/openapp")) {
                        String link = uri.getQueryParameter("link");
                        if (!TextUtils.isEmpty(link)) {
                            extra = new Bundle();
                            extra.putString("appLinkUrl", link);
                            dismissWithResult(MainNoticeDialog.this, 4, extra);
                            return true;
                        }
                    }

                    String scheme = uri.getScheme();
                    String host = uri.getHost();
                    // The app's own notification scheme and host give action 5 with an empty
                    // Bundle.
                    if (TextUtils.equals(scheme, "velmevia") && TextUtils.equals(host, "notification")) {
                        dismissWithResult(MainNoticeDialog.this, 5, new Bundle());
                        return true;
                    }

                    // Other URLs use the default WebViewClient behaviour, which returns false and
                    // lets the WebView load them itself.
                    return super.shouldOverrideUrlLoading(view, url);
                }

                // The parking-lot branch always reports the URL as handled.
                return true;
            }
        });

        ViewUtils.setVisible(loadingView, true);
        loadingView.setAnimation("loading_animation.json");
        // A repeat count of -1 keeps the loader looping until page finish or error hides it.
        loadingView.setRepeatCount(-1);
        loadingView.playAnimation();

        // With an empty or missing URL, nothing loads and the loader keeps running.
        String url = prefs.prefs.getString("mainNoticeUrl", "");
        if (!TextUtils.isEmpty(url)) {
            noticeWebView.loadUrl(url);
        }
    }
}
