package com.velmevia.mobile.main;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.naver.maps.geometry.LatLng;
import com.velmevia.mobile.R;
import com.velmevia.mobile.data.network.model.ticket.payment.LatestPayment;
import com.velmevia.mobile.intro.login.LoginGate;

import app.analytics.ClickEvent;
import app.analytics.EventBuilder;
import app.analytics.ScreenName;
import app.common.AppPreferences;
import feedback.DialogBuilder;
import feedback.ToastHelper;

/**
 * Presenter of the main screen: builds the controllers of the app bar (MainController), the map
 * buttons (MainViewController) and the side menu (MainMenuController), the intent and link router
 * (MainActivityCompat) and the search and bookmark launchers, and keeps the state they share.
 * The activity is reached through the wrappers it hands over (callback, host, delegate, view).
 */
public final class MainFragment {
    /** Moves the map camera. */
    public interface MapHost {
        void moveCamera(LatLng target, double zoom, boolean isEased);
    }

    /** The tooltip popups laid over the map. */
    public final class Panel {
        public void apply(boolean show, Runnable endAction) {
            if (!show && activity.overlayManager != null && activity.overlayManager.shown) {
                activity.overlayManager.hide(true);
            }
            if (endAction != null) {
                endAction.run();
            }
        }

        public void reset() {
            apply(false, null);
        }
    }

    public final MainActivity activity;
    public final Context appContext;
    public final MainActivity.MainCallback callback;
    public final MainActivity.FragmentHost host;
    public final MainActivity.Delegate delegate;
    public final MainActivity.MainView view;
    public final AppPreferences preferences;
    public final LoginGate loginGate;
    public final DrawerLayout contentView;
    public final MainController mainController;
    public final MainViewController viewController;
    public final MainMenuController menuController;
    public final MainActivityCompat activityCompat;
    public final MapHost mapHost;
    public final Panel panel = new Panel();
    public final ActivityResultLauncher<Intent> searchLauncher;
    public final ActivityResultLauncher<Intent> bookmarkLauncher;
    public LatestPayment latestPayment;
    /** True while the screen is resumed. */
    public boolean isActive;
    /** Keeps resetState from clearing the registered state. */
    public boolean stateLocked;
    /** The popup state last registered: 1 the main notice, 0 a tooltip step. */
    public int registerState;
    // Set while the matching request is in flight, so refresh does not send it twice.
    public boolean profileLoading;
    public boolean couponLoading;
    public boolean parkingTicketLoading;
    public boolean inboxLoading;
    public boolean carLoading;
    public boolean latestPaymentLoading;
    public boolean pointLoading;
    public boolean savingPointLoading;
    /** Set while the welcome coupon dialog shows; the intent it came with is handled once it closes. */
    public boolean welcomeCouponPending;
    public boolean resultPending;

    public MainFragment(MainActivity activity, MainActivity.MainCallback callback, MainActivity.FragmentHost host,
                        MainActivity.Delegate delegate, MainActivity.MainView view) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.callback = callback;
        this.host = host;
        this.delegate = delegate;
        this.view = view;
        this.preferences = new AppPreferences(activity);
        this.loginGate = new LoginGate(activity);
        this.mapHost = activity::moveCamera;
        // Launchers are registered while the activity is being created, before it starts.
        this.searchLauncher = activity.registerForActivityResult(new StartActivityForResult(), new MainMonthlyFilterResultListener(this));
        this.bookmarkLauncher = activity.registerForActivityResult(new StartActivityForResult(), new BookmarkResultListener(this));
        this.contentView = activity.findViewById(R.id.drawer_layout_main);
        this.mainController = new MainController(activity, new MainHolderListener(this));
        this.viewController = new MainViewController(activity, new MainStateHolder(this, activity));
        this.menuController = new MainMenuController(activity, new MainContextHolder(this, activity));
        this.activityCompat = new MainActivityCompat(activity, new MainToggleCallback(this));
        this.contentView.addDrawerListener(new MainDrawerListener(this));
    }

    /**
     * Loads what the screen shows of the user: banners, and when logged in the profile, coupon and
     * ticket counts, unread inbox, default car and latest payment. Each result goes to its
     * callback in app.main.callback.
     */
    public void refresh() {
        app.network.api.ApiServices.create(false, app.network.api.ConfigApi.class).getBanners().enqueue(new com.velmevia.mobile.data.network.config.ApiCallbackV2<com.velmevia.mobile.data.network.model.user.config.banner.Banners>() {
            @Override
            public void onComplete(com.velmevia.mobile.data.network.model.user.config.banner.Banners banners, com.velmevia.mobile.data.network.protocol.Error error) {
                if (banners == null) {
                    return;
                }
                java.util.ArrayList<app.main.callback.BannerItem> items = new java.util.ArrayList<>();
                for (com.velmevia.mobile.data.network.model.user.config.banner.Banner banner : banners.getBanners()) {
                    items.add(new app.main.callback.BannerItem(banner));
                }
                new app.main.callback.ListLoadCallback(MainFragment.this).onSuccess(items);
            }
        });
        showMarketingButton();
        if (!preferences.isLoggedIn()) {
            menuController.refreshAll();
            viewController.updateTicketIcon();
            return;
        }
        if (!profileLoading) {
            profileLoading = true;
            app.network.api.ApiServices.userApi().getProfile().enqueue(new app.main.callback.ProfileCallback(this));
        }
        if (!couponLoading) {
            couponLoading = true;
            app.network.api.ApiServices.userApi().getActiveTicketCount().enqueue(new app.main.callback.CouponCountCallback(this));
        }
        if (!parkingTicketLoading) {
            parkingTicketLoading = true;
            app.network.api.ApiServices.ticketApi().getActiveTicketCount().enqueue(new app.main.callback.ParkingTicketCountCallback(this));
        }
        if (!inboxLoading) {
            inboxLoading = true;
            app.network.api.ApiServices.create(true, app.network.api.InboxApi.class).getUnreadCount().enqueue(new app.main.callback.InboxUnreadCallback(this));
        }
        if (!carLoading) {
            carLoading = true;
            app.car.CarRepository.fetchCars(new app.main.callback.DefaultCarCallback(this));
        }
        if (!pointLoading) {
            pointLoading = true;
            app.network.api.ApiServices.userApi().getAssetSummary("point").enqueue(new app.main.callback.PointCallback(this));
        }
        if (!savingPointLoading) {
            savingPointLoading = true;
            app.network.api.ApiServices.userApi().getAssetSummary("saving-point").enqueue(new app.main.callback.SavingPointCallback(this));
        }
        if (!latestPaymentLoading) {
            latestPaymentLoading = true;
            app.network.api.ApiServices.ticketApi().getLatestPayment().enqueue(new app.main.callback.LatestPaymentCallback(this));
        }
    }

    /**
     * The marketing button shows the config's active ad, unless the user hid it; its close button
     * only once that ad was tapped.
     */
    public void showMarketingButton() {
        com.velmevia.mobile.data.network.model.user.config.AdInventory ad = preferences.getAdInventory();
        boolean shown = ad.getIsActive() && !viewController.adHidden;
        if (shown) {
            viewController.imageLoader.load(ad.getFabUrl()).into(viewController.marketingButton);
        }
        java.util.Set<String> clicked = preferences.prefs.getStringSet("adInventory.clickedSeq", java.util.Collections.emptySet());
        app.common.ViewUtils.setVisible(viewController.marketingButton, shown);
        app.common.ViewUtils.setVisible(viewController.marketingCloseButton, shown && clicked.contains(String.valueOf(ad.getSeq())));
    }

    /** Brings the side menu's badges up to date as it opens. */
    public static void prepareDrawer(MainFragment fragment) {
        fragment.menuController.refreshBadges();
    }

    /** Logs a main-map event of the latest-payment chip; action is the event label. */
    public static void sendEvent(MainFragment fragment, String action, ClickEvent event) {
        EventBuilder builder = new EventBuilder(19);
        builder.name = action;
        builder.putKey(ScreenName.MAP);
        builder.putKey(event);
        builder.send();
    }

    /** Clears the registered popup state. */
    public static void resetState(MainFragment fragment) {
        if (fragment.stateLocked) {
            return;
        }
        fragment.registerState = 0;
    }

    /** Called when a dialog of the presenter is dismissed: the filter notice may follow. */
    public static void clearPresenter(MainFragment fragment) {
        fragment.hideDialog();
        new FilterNoticeCallback(fragment).onSuccess(null);
    }

    /**
     * The intent the screen opened with, or a new one: a welcome coupon (extra welcomeCouponExist,
     * after a sign-up or a purchase) shows first and the rest of the intent is handled when it
     * closes; otherwise at once.
     */
    public void handleIntent(Intent intent, boolean restartOnDismiss) {
        PurchaseResultDismissListener listener = new PurchaseResultDismissListener(this, intent, restartOnDismiss);
        resultPending = true;
        welcomeCouponPending = intent.getBooleanExtra("welcomeCouponExist", false);
        if (welcomeCouponPending) {
            CouponDialogFragment dialog = new CouponDialogFragment();
            dialog.callback = listener;
            dialog.dismissListener = listener;
            dialog.show(activity, "CouponDialogFragment");
        } else {
            listener.onDismiss();
        }
    }

    /** A handled purchase is not handled again when the screen is recreated. */
    public void clearPendingPurchase() {
        activity.getIntent().setAction(null);
    }

    /** After the welcome coupon: the main notice when there is an unread one, else the filter notice. */
    public void showNextDialog() {
        if (!welcomeCouponPending && !resultPending) {
            restoreState();
        }
    }

    /** The popups that wait for the intent's dialog: the main notice when one is unread, else the filter notice. */
    public void restoreState() {
        if (!TextUtils.isEmpty(preferences.prefs.getString("mainNoticeUrl", "")) && preferences.shouldShowMainNotice()) {
            changeStateRegister(1, null);
        } else {
            new FilterNoticeCallback(this).onSuccess(null);
        }
    }

    public void showDormantRestore() {
        showMessage(activity.getString(R.string.dormant_restore_complete_message));
    }

    /** Registers the popup state: 1 shows the main notice, 0 a tooltip step; then runs endAction. */
    public void changeStateRegister(int state, Runnable endAction) {
        registerState = state;
        if (state == 1 && !mainController.noticeHelper.isAdded()) {
            mainController.noticeHelper.show(activity, "MainNoticeDialog");
        }
        if (endAction != null) {
            endAction.run();
        }
    }

    /**
     * Closes the drawer once its step is done (a login, a purchase, the update check); the main
     * notice, shown after the same steps, stays.
     */
    public void hideDialog() {
        contentView.closeDrawer(GravityCompat.START);
    }

    public void openMenu() {
        contentView.openDrawer(GravityCompat.START);
    }

    /** Closes the side menu; returns whether it was open. */
    public boolean closeMenu() {
        if (contentView.isDrawerOpen(GravityCompat.START)) {
            contentView.closeDrawer(GravityCompat.START);
            return true;
        }
        return false;
    }

    public void showMessage(String message) {
        ToastHelper.showMessage(activity, message, 0);
    }

    public void showError(String message) {
        DialogBuilder.showMessage(activity, message);
    }
}
