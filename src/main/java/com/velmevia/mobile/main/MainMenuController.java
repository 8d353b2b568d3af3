/*
 * Builds and refreshes the side menu. It looks up the profile header, car number, badges, referral
 * banner and menu items, attaches a click listener to each, and fills them from AppPreferences.
 * refreshAll resets every section to its default look, and updateProfile, updateCarNum and
 * updatePointMenu later fill in profile, car and balance data. Listeners reach back through
 * openScreen, the controller's LoginGate, or the static requireLogin, which launches LoginActivity
 * through loginResultLauncher when the session is logged out.
 */
package com.velmevia.mobile.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.velmevia.mobile.R;
import com.velmevia.mobile.data.network.model.user.Car;
import com.velmevia.mobile.data.network.model.user.profile.Profile;
import com.velmevia.mobile.design.widget.MenuItemView;
import com.velmevia.mobile.intro.login.LoginActivity;
import com.velmevia.mobile.intro.login.LoginGate;

import app.common.ActivityUtils;
import app.common.AppPreferences;
import app.common.ViewUtils;
import androidx.core.content.ContextCompat;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import dialog.DialogClickListener;
import androidx.activity.result.ActivityResultLauncher;

public final class MainMenuController {
    public final AppPreferences userSession;
    public final FragmentActivity activity;
    public final ImageView alarmNoticeBadge;
    public final ImageView alarmNoticeMove;
    public final ImageView autoPayBadge;
    public final TextView carNumText;
    public final MenuItemView chargePointItem;
    public final MainMenuCallback callback;
    public final MenuItemView couponItem;
    /**
     * Coupon count that updatePointMenu adds to pointBalance; it starts at 0, and no method here
     * assigns it.
     */
    public int couponBalance;
    public final View menuContainer;
    public final View menuHeader;
    public final ImageView loginTypeLogo;
    public final TextView profileName;
    public final ImageView profileBadge;
    public final Button profileButton;
    public final View profileMoveView;
    /**
     * Added to couponBalance for the tickets item's value; it also starts at 0.
     */
    public int pointBalance;
    public final LoginGate loginHelper;
    public final MenuItemView noticeItem;
    public final ImageView referralBanner;
    public final MenuItemView settingItem;
    public final MenuItemView savingPointItem;
    public final MenuItemView ticketsItem;
    /**
     * Receives the LoginActivity result; UserNameResultListener gets that result, not the action
     * passed to requireLogin.
     */
    public final ActivityResultLauncher<Intent> loginResultLauncher;

    public interface MainMenuCallback {

    }

    /**
     * Skips the start while ActivityUtils.isFinishing reports that the activity is ending.
     */
    public static void openScreen(MainMenuController controller, Class<?> cls) {
        FragmentActivity activity = controller.activity;
        if (!ActivityUtils.isFinishing(activity)) {
            Intent intent = new Intent(activity, cls);
            // CLEAR_TOP: if the target is already in the task, the activities above it are
            // finished instead of a new copy being stacked over them.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
    }

    public MainMenuController(FragmentActivity activity, MainMenuCallback mainMenuCallback) {
        this.activity = activity;
        this.callback = mainMenuCallback;
        this.userSession = new AppPreferences(activity.getApplicationContext());
        this.loginHelper = new LoginGate(activity);
        // registerForActivityResult must run before the activity reaches STARTED, so this
        // controller has to be built early in the activity's lifecycle, such as in onCreate.
        this.loginResultLauncher = activity.registerForActivityResult(new StartActivityForResult(), new UserNameResultListener(this));
        this.menuContainer = activity.findViewById(R.id.layout_main_menu_container);
        this.menuHeader = activity.findViewById(R.id.lo_menu_header_container);
        this.profileMoveView = activity.findViewById(R.id.action_menu_move_profile);
        this.loginTypeLogo = (ImageView) activity.findViewById(R.id.iv_profile_login_type_logo);
        this.profileBadge = (ImageView) activity.findViewById(R.id.iv_menu_badge_profile);
        this.profileName = (TextView) activity.findViewById(R.id.tv_profile_name);
        this.carNumText = (TextView) activity.findViewById(R.id.tv_menu_car_num);
        this.autoPayBadge = (ImageView) activity.findViewById(R.id.iv_menu_auto_pay_car_badge);
        this.alarmNoticeMove = (ImageView) activity.findViewById(R.id.action_menu_move_alarm_notice);
        this.alarmNoticeBadge = (ImageView) activity.findViewById(R.id.iv_menu_badge_alarm_notice);
        this.profileButton = (Button) activity.findViewById(R.id.btn_menu_profile_bottom);
        this.referralBanner = (ImageView) activity.findViewById(R.id.iv_menu_referral_banner);
        this.referralBanner.setOnClickListener(new LoginCheckClickListener(this, activity));
        this.ticketsItem = (MenuItemView) activity.findViewById(R.id.action_menu_my_tickets);
        this.couponItem = (MenuItemView) activity.findViewById(R.id.action_menu_coupon_box);
        this.chargePointItem = (MenuItemView) activity.findViewById(R.id.action_menu_charge_point);
        this.savingPointItem = (MenuItemView) activity.findViewById(R.id.action_menu_saving_point);
        this.noticeItem = (MenuItemView) activity.findViewById(R.id.action_menu_notice);
        this.settingItem = (MenuItemView) activity.findViewById(R.id.action_menu_setting);
        this.menuHeader.setOnClickListener(new DialogClickListener(3));
        this.profileMoveView.setOnClickListener(new LoginMenuClickListener(this));
        this.alarmNoticeMove.setOnClickListener(new InboxClickListener(this));
        this.ticketsItem.setOnClickListener(new LoginGuardClickListener(this));
        this.couponItem.setOnClickListener(new CouponBoxClickListener(this));
        this.chargePointItem.setOnClickListener(new ChargePointClickListener(this));
        this.savingPointItem.setOnClickListener(new SavingPointClickListener(this));
        this.noticeItem.setOnClickListener(new NoticeClickListener(this));
        this.settingItem.setOnClickListener(new SettingClickListener(this));
        this.profileButton.setOnClickListener(new LoginActionClickListener(this));
        activity.findViewById(R.id.action_menu_move_car_list).setOnClickListener(new LoginItemClickListener(this));
        activity.findViewById(R.id.action_menu_my_wallet).setOnClickListener(new MainRefreshClickListener(this));
        activity.findViewById(R.id.action_menu_partnership).setOnClickListener(new MainSyncClickListener(this));
        activity.findViewById(R.id.action_menu_inform).setOnClickListener(new InformToggleClickListener(this));
        activity.findViewById(R.id.action_menu_use_notice).setOnClickListener(new FaqClickListener(this));
        // Runs last because every update method reads the view fields looked up above.
        refreshAll();
    }

    /**
     * Resets the menu without server data: profile and car number are passed null, the three value
     * items are cleared, the tickets item is recomputed from the current balances, and badges are
     * reread from preferences.
     */
    public final void refreshAll() {
        updateProfile(null);
        this.chargePointItem.setValue(null);
        this.savingPointItem.setValue(null);
        this.couponItem.setValue(null);
        updatePointMenu();
        updateCarNum(null, false);
        refreshBadges();
    }

    public final void refreshBadges() {
        // Notice and Settings
        boolean hasNew = !this.userSession.prefs.getBoolean("noticeRead", true);
        // noticeRead defaults to true, so only an explicit false marks a notice as new.
        this.noticeItem.setBadgeNew(hasNew);

        boolean hasNewVersion = this.userSession.getLatestVersion().isAndroidVerOutdated();
        // Settings carries the same outdated-version flag that drives MainController's badge.
        this.settingItem.setBadgeNew(hasNewVersion);

        // Referral Banner
        SharedPreferences prefs = this.userSession.prefs;
        boolean isActive = prefs.getBoolean("referralActivated", false);
        // Visibility is set before the finishing check, so the banner is shown or hidden even when
        // the image load is skipped.
        ViewUtils.setVisible(this.referralBanner, isActive);

        if (prefs.getBoolean("referralActivated", false)) {
            // Glide.with rejects a destroyed activity, so the load is skipped once the activity is
            // finishing.
            if (ActivityUtils.isFinishing(this.activity)) return;
            String imageUrl = prefs.getString("referralImageUrl", "");
            com.bumptech.glide.Glide.with(this.activity)
                    .load(imageUrl)
                    .into(this.referralBanner);
        }
    }

    /**
     * Shows the sum of both balances on the tickets menu item, with a new badge only when logged
     * in and the sum is positive.
     */
    public final void updatePointMenu() {
        MenuItemView menuItemView = this.ticketsItem;
        // Returns early if the view lookup failed, leaving the item untouched.
        if (menuItemView == null) return;

        boolean z = false;
        if (this.userSession.isLoggedIn()) {
            // Example: 1200 points and 300 coupons give 1500, shown as a grouped number with the
            // badge on; 0 and 0 show 0 without the badge.
            int total = this.pointBalance + this.couponBalance;
            if (total >= 0) {
                menuItemView.setValue(formatting.AmountFormat.groupedNumber(total));
            } else {
                // A negative sum clears the value instead of showing it.
                menuItemView.setValue(null);
            }
            if (total > 0) {
                z = true;
            }
        } else {
            // When logged out, the value is cleared and z stays false, so the badge is hidden.
            menuItemView.setValue(null);
        }
        menuItemView.setBadgeNew(z);
    }

    /**
     * Updates the car number TextView based on the current login state
     * and the available car data.
     *
     * @param car Car info to display when logged in (null means no car info).
     * @param needsInit Selects which guide text is shown when logged in without a car.
     */
    public final void updateCarNum(Car car, boolean needsInit) {
        // Guards against a failed view lookup; in that case the auto-pay badge is also left as it
        // was.
        if (this.carNumText == null) return;

        // Default fallback values
        CharSequence carNumDisplay = null;
        boolean isAutoPay = false;

        // Font and style configuration defaults
        ViewUtils.FontWeight fontWeight = ViewUtils.FontWeight.BOLD;
        // These defaults stay for the car-number and logged-out cases; only the no-car guide
        // switches to body2, regular weight and text070.
        int varSize = R.dimen.body1_text;
        int lineSpacingDimen = R.dimen.body1_line_spacing;
        int colorRes = R.color.text090;

        Context activity = this.activity;

        // Determine text, auto-pay state, and style based on login state
        if (this.userSession.isLoggedIn()) {
            if (car != null) {
                // User is logged in and has car info: display the car number and status
                carNumDisplay = car.carNum;
                // This is the only place isAutoPay can become true, so the auto-pay badge shows
                // only for a logged-in user whose car data has autopay agreed.
                isAutoPay = car.isAgreeAutopay;
            } else {
                // User is logged in but has no car: show an underlined guide text
                int noneResId = needsInit
                        ? R.string.menu_car_num_default_guide
                        : R.string.menu_car_num_empty_guide;

                // needsInit true picks the default guide; false picks the empty-car guide.
                SpannableStringBuilder spannable = new SpannableStringBuilder(activity.getString(noneResId));
                // The underline covers the whole guide string, from 0 to its length.
                spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), 0);
                carNumDisplay = spannable;

                // Use a secondary style for guide / placeholder text
                fontWeight = ViewUtils.FontWeight.REGULAR;
                varSize = R.dimen.body2_text;
                lineSpacingDimen = R.dimen.body2_line_spacing;
                colorRes = R.color.text070;
            }
        } else {
            // User is not logged in: show generic "login" label without underline
            carNumDisplay = activity.getString(R.string.menu_login_text);
        }

        this.carNumText.setText(carNumDisplay);
        // getDimensionPixelSize returns pixels, so the size is set with COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        this.carNumText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) activity.getResources().getDimensionPixelSize(varSize));
        // Extra spacing comes from the dimen, and the multiplier stays at 1.0.
        this.carNumText.setLineSpacing(activity.getResources().getDimension(lineSpacingDimen), 1.0f);
        this.carNumText.setTextColor(ContextCompat.getColor(activity, colorRes));
        // The typeface is chosen from the displayed text as well as the weight; toString drops the
        // underline span for that lookup.
        this.carNumText.setTypeface(ViewUtils.getTypeface(activity, carNumDisplay.toString(), fontWeight));
        this.carNumText.setIncludeFontPadding(false);

        // Toggle auto-pay badge visibility
        ViewUtils.setVisible(this.autoPayBadge, isAutoPay);
    }

    /**
     * Updates the profile section of the menu based on login state and
     * the existence of profile information, including badges, icons, and
     * button label for registration / logged-in user flows.
     *
     * @param profile Profile information for the logged-in user (null if absent).
     */
    public final void updateProfile(Profile profile) {
        // 로그인 상태 및 프로필 존재 여부를 기반으로 프로필 섹션을 업데이트한다.
        if (profile != null && this.userSession.isLoggedIn()) {
            // 로그인된 사용자 상태
            this.menuHeader.setPadding(
                    0,
                    ViewUtils.dpToPx(24.0F),
                    0,
                    0
            );
            // This branch needs both a non-null profile and a logged-in session; refreshAll passes
            // null, so it always shows the logged-out header.
            this.profileMoveView.setVisibility(View.VISIBLE);

            String userName = profile.getUserName();
            this.profileName.setText(userName);
            // As with the car number, the typeface is chosen using the name text itself.
            this.profileName.setTypeface(
                    ViewUtils.getTypeface(
                            this.activity,
                            userName,
                            ViewUtils.FontWeight.REGULAR
                    )
            );
            this.profileButton.setText(R.string.menu_my_parkinglot);
            // The login type icon is set only here, yet its visibility below follows the session
            // alone, so a logged-in session with a null profile keeps whatever icon was set
            // before.
            this.loginTypeLogo.setImageResource(profile.getUserAuth().getLoginIconResId());

            // Show the alarm notice shortcut and badges
            ViewUtils.setVisible(this.alarmNoticeMove, true);
            ViewUtils.setVisible(
                    this.alarmNoticeBadge,
                    this.userSession.prefs.getBoolean("new_inbox", false)
            );
            // The profile badge depends on the profile's notice count, while the inbox badge
            // depends on the new_inbox preference.
            ViewUtils.setVisible(
                    this.profileBadge,
                    profile.getNoticeCount() > 0
            );
        } else {
            // 비로그인 상태
            this.menuHeader.setPadding(
                    0,
                    ViewUtils.dpToPx(52.0F),
                    0,
                    0
            );
            // GONE rather than INVISIBLE, so the row collapses; the larger 52 dp top padding goes
            // with this layout.
            this.profileMoveView.setVisibility(View.GONE);
            this.profileButton.setText(R.string.menu_login_or_sign_up);
            ViewUtils.setVisible(this.alarmNoticeMove, false);
            ViewUtils.setVisible(this.alarmNoticeBadge, false);
            ViewUtils.setVisible(this.profileBadge, false);
        }

        // 로그인 유형 아이콘은 로그인 상태에서만 노출
        ViewUtils.setVisible(this.loginTypeLogo, this.userSession.isLoggedIn());
    }

    /**
     * Runs the action at once when logged in. Otherwise it launches login and drops the action,
     * since only UserNameResultListener sees the result.
     */
    public static void requireLogin(MainMenuController controller, Runnable loggedInAction) {
        if (controller.userSession.isLoggedIn()) {
            loggedInAction.run();
            return;
        }

        Intent loginIntent = LoginActivity.newIntent(
                controller.activity,
                true,
                null,
                null
        );

        // If newIntent returns null, nothing is launched and the action is not run.
        if (loginIntent != null) {
            controller.loginResultLauncher.launch(loginIntent);
        }
    }
}
