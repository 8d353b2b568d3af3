/*
 * Wires up the main screen's top area: app bar, search and menu buttons, a closable auto-sliding
 * banner pager, a notice shortcut and a new-items badge. Banner taps and main notice dialog
 * results both flow into onNoticeResult, which turns an action code in a Bundle into navigation.
 * The pager's page-change callback and autoSlideHandler share the auto-slide message. Wherever the
 * presenter is needed, host is cast to MainHolderListener.
 */
package com.velmevia.mobile.main;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import ui.banner.BannerAdapter;
import app.main.callback.FocusOnClickListener;
import app.main.callback.MainNoticeDialog;
import com.velmevia.mobile.R;
import com.velmevia.mobile.intro.login.LoginGate;
import app.common.AppPreferences;
import app.common.UpdateChecker;
import app.common.ViewUtils;
import dialog.DialogClickListener;
import feedback.DialogBuilder;
import app.callback2.IndexedCallback;
import app.ui.MessageHandler;

public final class MainController {
    /**
     * Set by the close button and never cleared in this class.
     */
    public boolean bannerClosed;
    /** True while the screen is paused; banners do not slide then. */
    public boolean isPaused;
    /**
     * Guards showOnce, so the update check runs once unless it is forced.
     */
    public boolean dialogShown;
    public final MainHostCallback host;
    public final View appbarContainer;
    public final View newBadge;
    public final LoginGate loginHelper;
    public final ViewPager2 bannerPager;
    public final View footerContainer;
    public final View bannerContainer;
    public final TextView notifyStagingText;
    public final FragmentActivity activity;
    public final AppPreferences userSession;
    public final BannerAdapter bannerAdapter;
    public final MainNoticeDialog noticeHelper;
    public final Handler autoSlideHandler;

    public interface MainHostCallback {

    }

    /**
     * host is typed as MainHostCallback but is cast to MainHolderListener by the menu button, the
     * notice dismiss listener and onNoticeResult, so it must implement that type.
     */
    public MainController(FragmentActivity activity, MainHostCallback mainParkinglotInfoFragment) {
        this.host = mainParkinglotInfoFragment;
        this.appbarContainer = activity.findViewById(R.id.lo_main_appbar_container);
        this.appbarContainer.setOnClickListener(new FocusOnClickListener(0));
        this.newBadge = activity.findViewById(R.id.badge_new);
        this.loginHelper = new LoginGate(activity);
        this.bannerPager = (ViewPager2) activity.findViewById(R.id.vp_banners);
        this.footerContainer = activity.findViewById(R.id.lo_main_footer_container);
        this.footerContainer.setOnClickListener(new DialogClickListener(1));
        this.bannerContainer = activity.findViewById(R.id.cv_banner_container);
        this.notifyStagingText = (TextView) activity.findViewById(R.id.tv_notify_staging);
        activity.findViewById(R.id.action_search).setOnClickListener(new SearchClickListener(this));
        activity.findViewById(R.id.action_search_voice).setOnClickListener(new SearchWithResultClickListener(this));
        activity.findViewById(R.id.action_main_menu).setOnClickListener(v -> ((MainHolderListener) host).presenter.openMenu());
        activity.findViewById(R.id.btn_banner_close).setOnClickListener(v -> {
            bannerClosed = true;
            ViewUtils.setVisible(bannerContainer, false);
        });
        this.activity = activity;
        this.userSession = new AppPreferences(activity);
        this.bannerAdapter = new BannerAdapter(com.bumptech.glide.Glide.with(activity));
        this.noticeHelper = new MainNoticeDialog();
        this.noticeHelper.dismissListener = () -> MainFragment.clearPresenter(((MainHolderListener) mainParkinglotInfoFragment).presenter);
        this.noticeHelper.anchorView = activity.findViewById(R.id.action_show_main_notice);
        // Results arrive under KEY_NOTICE_DIALOG_RESULT. With the activity as lifecycle owner,
        // they are delivered only while it is at least STARTED.
        activity.getSupportFragmentManager().setFragmentResultListener("KEY_NOTICE_DIALOG_RESULT", activity, (key, result) -> onNoticeResult(activity, result));
        // A banner leads where it links, as the main notice's links do.
        this.bannerAdapter.listener = item -> onNoticeResult(activity, item.toNoticeAction());
        this.bannerPager.setAdapter(this.bannerAdapter);
        // Keeps three pages on each side of the current one laid out, so nearby banners are bound
        // before they slide in.
        this.bannerPager.setOffscreenPageLimit(3);
        this.bannerPager.registerOnPageChangeCallback(new BannerPageChangeCallback(this));
        // Bound to the main looper, so messages queued by BannerPageChangeCallback are handled on
        // the UI thread alongside the pager.
        this.autoSlideHandler = new Handler(Looper.getMainLooper(), new MessageHandler(1, this));
        updateNewBadge();
    }

    /**
     * Acts on a link tapped in the main notice (MainNoticeDialog action codes): 1 parking lot,
     * 2 notice, 3 website, 4 open app, 5 notification settings.
     */
    public final void onNoticeResult(FragmentActivity activity, android.os.Bundle result) {
        // Unknown action codes fall through with no effect, and so does the 0 that getInt returns
        // for a missing key.
        switch (result.getInt("KEY_NOTICE_DIALOG_ACTION")) {
            case 1:
                ((MainHolderListener) host).presenter.callback.activity.moveToParkingLot("p", result.getLong("parkinglotSeq"), result.getDouble("latitude"), result.getDouble("longitude"), app.analytics.EntryPoint.MAIN_NOTICE);
                break;
            case 2:
                activity.startActivity(new android.content.Intent(activity, com.velmevia.mobile.profile.notice.NoticeTabActivity.class).putExtra("noticeSeq", result.getLong("noticeSeq")));
                break;
            case 3:
            case 4:
                // Action 3 reads webUrl and action 4 reads appLinkUrl; both open through an
                // ACTION_VIEW intent.
                String url = result.getString(result.getInt("KEY_NOTICE_DIALOG_ACTION") == 3 ? "webUrl" : "appLinkUrl");
                try {
                    activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)));
                } catch (android.content.ActivityNotFoundException e) {
                    DialogBuilder.showMessage(activity, "연결할 수 있는 앱이 없습니다.\n확인 후 다시 시도해 주세요.");
                }
                break;
            case 5:
                // Of the handled actions, only the notification settings action waits for login.
                loginHelper.requireLogin(() -> activity.startActivity(new android.content.Intent(activity, com.velmevia.mobile.profile.setting.notification.NotificationSettingActivity.class)));
                break;
        }
    }

    public final void showOnce(boolean force, UpdateChecker.UpdateCallback checkCallback) {
        // Example: a first call with force false sets dialogShown and runs the check; a second
        // such call does nothing; a call with force true checks again.
        if (force || !this.dialogShown) {
            this.dialogShown = true;
            new UpdateChecker(this.activity).checkForUpdate(checkCallback);
        }
    }

    public final void updateNewBadge() {
        boolean shouldBeVisible = false;
        // An outdated app version alone shows the badge; otherwise the badge needs an unread
        // notice, a new inbox item or a new ticket flag.
        if (this.userSession.getLatestVersion().isAndroidVerOutdated()) {
            shouldBeVisible = true;
        } else {
            SharedPreferences prefs = this.userSession.prefs;
            // noticeRead defaults to true, so a missing key counts as read, while the inbox and
            // ticket flags default to false.
            if (!prefs.getBoolean("noticeRead", true) || prefs.getBoolean("new_inbox", false) || prefs.getBoolean("new_ticket", false)) {
                shouldBeVisible = true;
            }
        }
        ViewUtils.setVisible(this.newBadge, shouldBeVisible);
    }
}
