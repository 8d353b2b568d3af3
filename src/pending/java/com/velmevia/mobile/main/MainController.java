package com.velmevia.mobile.main;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import actions.ActionCallback;
import ui.banner.BannerAdapter;
import app.main.callback.FocusOnClickListener;
import app.main.callback.MainNoticeDialog;
import com.velmevia.mobile.R;
import com.velmevia.mobile.intro.login.LoginGate;
import app.common.AppPreferences;
import app.common.AppRequestManager;
import app.common.UpdateChecker;
import app.common.ViewUtils;
import dialog.DialogClickListener;
import results.FragmentResultCallback;
import app.callback2.IndexedCallback;
import app.ui.MessageHandler;

/**
 * Binds the main screen's app bar, banner pager, footer and new badge.
 */
public final class MainController {
    public boolean bannerClosed;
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

    public MainController(FragmentActivity activity, ParkingLotInfo2 mainParkinglotInfoFragment) {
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
        activity.findViewById(R.id.action_main_menu).setOnClickListener(new com.facebook.internal.m_2(18, this));
        activity.findViewById(R.id.btn_banner_close).setOnClickListener(new com.facebook.login.widget.c_2(15, this));
        // The activity field is assigned after the listeners are set, so those listeners must not
        // read it while being constructed.
        this.activity = activity;
        this.userSession = new AppPreferences(activity);
        this.bannerAdapter = new BannerAdapter((AppRequestManager) com.bumptech.glide.c_2.c(activity).h(activity));
        this.noticeHelper = new MainNoticeDialog();
        this.noticeHelper.dismissListener = new ActionCallback(18, mainParkinglotInfoFragment);
        this.noticeHelper.anchorView = activity.findViewById(R.id.action_show_main_notice);
        // Notice dialog results arrive under this key for as long as the activity lifecycle lasts.
        activity.getSupportFragmentManager().setFragmentResultListener("KEY_NOTICE_DIALOG_RESULT", activity, new FragmentResultCallback(this, 8, activity));
        this.bannerAdapter.listener = new com.facebook.appevents.codeless.a_2(this, 11, activity);
        this.bannerPager.setAdapter(this.bannerAdapter);
        // Keeps three banner pages on each side bound, so nearby images are ready before a swipe.
        this.bannerPager.setOffscreenPageLimit(3);
        this.bannerPager.a(new BannerPageChangeCallback(this));
        // Handler on the main looper, so auto-slide messages run on the UI thread.
        this.autoSlideHandler = new Handler(Looper.getMainLooper(), new MessageHandler(1, this));
        // Sets the badge once at construction; later changes need another call.
        updateNewBadge();
    }

    /**
     * Runs the update check at most once unless forced; the flag is set before the check, so a
     * failing check is not retried.
     */
    public final void showOnce(boolean force, UpdateChecker.UpdateCallback checkCallback) {
        if (force || !this.dialogShown) {
            this.dialogShown = true;
            new UpdateChecker(this.activity).checkForUpdate(checkCallback);
        }
    }

    public final void updateNewBadge() {
        boolean shouldBeVisible = false;
        if (this.userSession.getLatestVersion().isLocalVersionLower()) {
            shouldBeVisible = true;
        } else {
            SharedPreferences prefs = this.userSession.prefs;
            // Also shows for unread notices, new inbox items or new tickets; noticeRead defaults
            // to true so a missing flag shows nothing.
            if (!prefs.getBoolean("noticeRead", true) || prefs.getBoolean("new_inbox", false) || prefs.getBoolean("new_ticket", false)) {
                shouldBeVisible = true;
            }
        }
        ViewUtils.setVisible(this.newBadge, shouldBeVisible);
    }
}
