/*
 * Binds the main map screen's controls. The constructor looks up the views from the activity,
 * attaches click listeners that each hold this controller, restores the share and partner toggles
 * from preferences, and creates a spring and a main-looper handler. Listeners reach back through
 * the public fields, cast host to MainStateHolder to get the presenter, and post message 40602 on
 * the handler. Later calls refresh the ticket icon and badge, the mode toggles and the inform
 * panel state. Another call plays a timed animation that widens and cross-fades two partner-map
 * labels, then reverses it.
 */
package com.velmevia.mobile.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.velmevia.mobile.R;
import com.velmevia.mobile.design.widget.TooltipView;
import com.velmevia.mobile.data.network.config.ConfigMessageHandler;
import callback.MainActionClickListener;
import app.main.callback.MainMenuClickListener;
import callback.MainSecondaryClickListener;
import app.common.AppPreferences;
import com.bumptech.glide.RequestManager;
import app.common.ViewUtils;
import summary.SummaryStatus;
import app.util.AppUtils;

public final class MainViewController {

    // 이용상황
    public SummaryStatus ticketState = SummaryStatus.APPLIED;
    /**
     * Together with monthlyPassCount, this is read by updateTicketIcon for ordinal 1 to choose the
     * badge and icon; both are reset to zero when logged out.
     */
    public int unpaidTicketCount;
    public int monthlyPassCount;
    public boolean partnerMapShown;
    public boolean ticketTooltipShown;
    /**
     * Set by showPartnerMapText; once it is true, later calls without the bypass flag return at
     * once.
     */
    public boolean partnerTextShown;
    public boolean noticeShown;
    public boolean latestPaymentShown;
    public boolean adHidden;
    public boolean toggleLocked;
    /**
     * The three animators are kept so a new showPartnerMapText call can cancel them. When the
     * bounce or fade animator ends, it is replaced by its reverse-phase animator, so these fields
     * hold the latest phase.
     */
    public ValueAnimator partnerTextAnimator;
    public ValueAnimator partnerTextBounceAnimator;
    public ValueAnimator partnerTextFadeAnimator;

    /**
     * Declared as the empty MainViewHost interface. The constructor receives a MainStateHolder,
     * and the listeners cast back to it to reach the presenter and activity.
     */
    public final MainViewHost host;
    public final AppPreferences settings;
    public final RequestManager imageLoader;
    public final View searchLocationContainer;
    public final TextView searchLocationTitle;
    public final FloatingActionButton helpNewPinsButton;
    public final FloatingActionButton myLocationButton;
    public final FloatingActionButton marketingButton;
    public final View marketingCloseButton;
    public final FloatingActionButton mainNoticeButton;
    public final View monthlyOnlyModeContainer;
    public final TextView monthlyOnlyModeStatus;
    public final View shareModeContainer;
    public final TextView shareModeStatus;
    public final View partnerModeContainer;
    public final TextView partnerModeStatus;
    public final ImageView ticketsIcon;
    public final View ticketsBadge;
    public final TooltipView autopayNoticeTooltip;
    public final View informContainer;
    public final FloatingActionButton informButton;
    public final TooltipView partnerMapModeTooltip;
    public final View partnerMapModeTextContainer;
    public final TextView partnerMapModeStart;
    public final TextView partnerMapModeEnd;
    public final View tutorialNextContainer;
    public final TextView tutorialNextButton;
    public final View myParkingLotsButton;
    public final View overlayView;
    public final TextView latestPaymentParkingLotName;
    /**
     * A Rebound spring that setInformState drives between 0 and 1; the attached
     * SpringViewUpdateListener receives its updates.
     */
    public final Spring spring;
    /**
     * Main-looper handler whose messages are handled by ConfigMessageHandler; the latest-payment
     * listeners post message 40602 to it.
     */
    public final Handler handler;

    /**
     * Every id that gets a listener must exist in the activity's current layout; otherwise
     * findViewById returns null and the setOnClickListener call on it throws.
     */
    public MainViewController(FragmentActivity activity, MainStateHolder host) {
        this.host = host;
        this.settings = new AppPreferences(activity);
        this.imageLoader = com.bumptech.glide.Glide.with(activity);
        this.searchLocationContainer = activity.findViewById(R.id.cv_search_location_container);
        this.searchLocationTitle = activity.findViewById(R.id.tv_search_location_title);
        this.helpNewPinsButton = activity.findViewById(R.id.action_help_new_pins);
        this.myLocationButton = activity.findViewById(R.id.action_my_location);
        this.marketingButton = activity.findViewById(R.id.action_marketing);
        this.marketingCloseButton = activity.findViewById(R.id.action_marketing_close);
        this.mainNoticeButton = activity.findViewById(R.id.action_show_main_notice);
        this.monthlyOnlyModeContainer = activity.findViewById(R.id.action_monthly_only_mode);
        this.monthlyOnlyModeStatus = activity.findViewById(R.id.tv_monthly_only_mode_status);
        this.shareModeContainer = activity.findViewById(R.id.action_share_mode);
        this.shareModeStatus = activity.findViewById(R.id.tv_share_mode_status);
        this.partnerModeContainer = activity.findViewById(R.id.action_partner_mode);
        this.partnerModeStatus = activity.findViewById(R.id.tv_partner_mode_status);
        this.ticketsIcon = activity.findViewById(R.id.iv_tickets_icon);
        this.ticketsBadge = activity.findViewById(R.id.iv_tickets_badge);
        this.autopayNoticeTooltip = activity.findViewById(R.id.tooltip_autopay_notice);
        this.informContainer = activity.findViewById(R.id.lo_inform_container);
        this.partnerMapModeTooltip = activity.findViewById(R.id.tooltip_partner_map_mode);
        this.partnerMapModeTextContainer = activity.findViewById(R.id.lo_partner_map_mode_text);
        this.partnerMapModeStart = activity.findViewById(R.id.tv_partner_map_mode_start);
        this.partnerMapModeEnd = activity.findViewById(R.id.tv_partner_map_mode_end);
        activity.findViewById(R.id.action_partner_map_mode).setOnClickListener(new PartnerMapClickListener(this));
        this.tutorialNextContainer = activity.findViewById(R.id.action_tutorial_next_container);
        // Taps on the tutorial overlay are consumed so they do not reach the map below.
        this.tutorialNextContainer.setOnClickListener(v -> { });
        this.tutorialNextButton = activity.findViewById(R.id.action_tutorial_next);
        this.tutorialNextButton.setOnClickListener(new TutorialCloseClickListener(this));
        this.myParkingLotsButton = activity.findViewById(R.id.action_my_parkinglots);
        // MainSecondaryClickListener, MainMenuClickListener and MainActionClickListener are each
        // created several times with different integer arguments, so keep the class-and-number
        // pair together when moving a listener to another view.
        this.myParkingLotsButton.setOnClickListener(new MainSecondaryClickListener(this, 2));
        this.overlayView = activity.findViewById(R.id.action_move_latest_payment_parkinglot);
        this.overlayView.setOnClickListener(new LatestPaymentClickListener(this));
        this.latestPaymentParkingLotName = activity.findViewById(R.id.tv_latest_payment_parkinglot_name);
        activity.findViewById(R.id.action_close_latest_payment_view).setOnClickListener(new LatestPaymentCloseClickListener(this));
        searchLocationContainer.setOnClickListener(new MainMenuClickListener(this, 3));
        marketingCloseButton.setOnClickListener(new MainActionClickListener(this, 2));
        marketingButton.setOnClickListener(new MarketingClickListener(this));
        myLocationButton.setOnClickListener(new MainSecondaryClickListener(this, 3));
        monthlyOnlyModeContainer.setOnClickListener(new MainSecondaryClickListener(this, 4));
        shareModeContainer.setOnClickListener(new MainActionClickListener(this, 3));
        partnerModeContainer.setOnClickListener(new MainMenuClickListener(this, 4));
        activity.findViewById(R.id.action_tickets).setOnClickListener(new MainMenuClickListener(this, 5));
        mainNoticeButton.setOnClickListener(new MainTabClickListener(this));
        informButton = activity.findViewById(R.id.action_inform);
        informButton.setOnClickListener(new MainActionClickListener(this, 4));
        activity.findViewById(R.id.action_zoom_in).setOnClickListener(new MainMenuClickListener(this, 0));
        activity.findViewById(R.id.action_zoom_out).setOnClickListener(new MainActionClickListener(this, 0));
        activity.findViewById(R.id.action_inform_apply).setOnClickListener(new MainSecondaryClickListener(this, 0));
        activity.findViewById(R.id.action_inform_cancel).setOnClickListener(new MainMenuClickListener(this, 1));
        activity.findViewById(R.id.action_bookmark).setOnClickListener(new MainActionClickListener(this, 1));
        activity.findViewById(R.id.btn_search_location_back).setOnClickListener(new MainSecondaryClickListener(this, 1));
        activity.findViewById(R.id.btn_search_location_close).setOnClickListener(new MainMenuClickListener(this, 2));
        SharedPreferences prefs = settings.prefs;
        // Share mode defaults to true when never saved; the value read is written back and shown
        // on its toggle. Partner mode follows the same pattern but takes its value from
        // settings.isPartnerMode().
        boolean isShareMode = prefs.getBoolean("isShareMode", true);
        AppUtils.putBooleanPref(prefs, "isShareMode", isShareMode);
        setToggleState(shareModeContainer, shareModeStatus, isShareMode);
        boolean isPartnerMode = settings.isPartnerMode();
        AppUtils.putBooleanPref(prefs, "isPartnerMode", isPartnerMode);
        setToggleState(partnerModeContainer, partnerModeStatus, isPartnerMode);
        this.spring = SpringSystem.create().createSpring();
        // Tension 40 and friction 7 set how fast and how bouncily the spring settles on each new
        // end value.
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(40, 7));
        spring.addListener(new SpringViewUpdateListener(this));

        // Once the never-show flag is set, the help button is hidden and gets no click listener at
        // all.
        if (prefs.getBoolean("isHelpNewPinsNeverShowing", false)) {
            helpNewPinsButton.setVisibility(View.GONE);
        } else {
            helpNewPinsButton.setVisibility(View.VISIBLE);
            helpNewPinsButton.setOnClickListener(new HelpPinInfoClickListener(this, activity));
        }

        // The handler is assigned last, after the listeners that use it are attached. This works
        // because they read host.handler only when clicked, after construction has finished.
        this.handler = new Handler(Looper.getMainLooper(), new ConfigMessageHandler(1, this));
    }

    /**
     * Either view may be null and each is updated on its own, so callers may pass only one.
     * Example: isOn false sets activated to false and the text to "OFF".
     */
    public static void setToggleState(View view, TextView status, boolean isOn) {
        if (view != null) {
            view.setActivated(isOn);
        }
        if (status != null) {
            status.setText(isOn ? "ON" : "OFF");
        }
    }

    /**
     * Plays the partner-map label animation after delay ms. With delay 0, the container widens
     * with overshoot from 500 to 2000 ms while the start label fades out. From 1500 to 2000 ms the
     * end label fades in. After a 2000 ms pause, from 4000 to 5000 ms the container shrinks, the
     * end label fades out and the start label returns. Passing bypassShownCheck as true replays
     * the animation even when it was already shown.
     */
    public final void showPartnerMapText(boolean bypassShownCheck, long delay) {
        if (!bypassShownCheck && partnerTextShown) {
            return;
        }
        partnerTextShown = true;

        // Listeners are removed before cancel because cancel fires onAnimationEnd, which would
        // otherwise build and start a reverse-phase animator from the interrupted run.
        if (partnerTextAnimator != null) {
            partnerTextAnimator.removeAllListeners();
            partnerTextAnimator.removeAllUpdateListeners();
            partnerTextAnimator.cancel();
        }
        if (partnerTextBounceAnimator != null) {
            partnerTextBounceAnimator.removeAllListeners();
            partnerTextBounceAnimator.removeAllUpdateListeners();
            partnerTextBounceAnimator.cancel();
        }
        if (partnerTextFadeAnimator != null) {
            partnerTextFadeAnimator.removeAllListeners();
            partnerTextFadeAnimator.removeAllUpdateListeners();
            partnerTextFadeAnimator.cancel();
        }

        // The container goes back to its 92dp base, the start label is fully shown and the end
        // label hidden, so a replay begins from the same state whatever an interrupted run left
        // behind.
        View ltrTarget = partnerMapModeTextContainer;
        ViewGroup.LayoutParams ltrParams = ltrTarget.getLayoutParams();
        ltrParams.width = ViewUtils.dpToPx(92.0f);
        ltrTarget.setLayoutParams(ltrParams);

        View ltrFirst = partnerMapModeStart;
        ltrFirst.setAlpha(1.0f);
        View ltrSecond = partnerMapModeEnd;
        ltrSecond.setAlpha(0.0f);
        ViewUtils.setVisible(ltrFirst, true);
        ViewUtils.setVisible(ltrSecond, true);
        partnerTextAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        partnerTextAnimator.setStartDelay(delay + 1500L);
        partnerTextAnimator.setDuration(500L);
        partnerTextAnimator.addUpdateListener(a -> partnerMapModeEnd.setAlpha((float) a.getAnimatedValue()));
        partnerTextAnimator.start();
        partnerTextBounceAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        // The control points of this cubic curve go below 0 and above 1, so the width briefly dips
        // under 92dp at the start and passes its target before settling.
        partnerTextBounceAnimator.setInterpolator(new PathInterpolator(0.68f, -0.55f, 0.265f, 1.55f));
        partnerTextBounceAnimator.setStartDelay(delay + 500L);
        partnerTextBounceAnimator.setDuration(1500L);
        partnerTextBounceAnimator.addUpdateListener(a -> setPartnerTextWidth((float) a.getAnimatedValue()));
        partnerTextBounceAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                // Replacing the field here means a later showPartnerMapText call cancels this
                // reverse phase rather than the finished forward animator.
                partnerTextBounceAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                partnerTextBounceAnimator.setInterpolator(new PathInterpolator(0.68f, -0.55f, 0.265f, 1.55f));
                partnerTextBounceAnimator.setStartDelay(2000L);
                partnerTextBounceAnimator.setDuration(1000L);
                partnerTextBounceAnimator.addUpdateListener(a -> setPartnerTextWidth((float) a.getAnimatedValue()));
                partnerTextBounceAnimator.start();
            }
        });
        partnerTextBounceAnimator.start();
        partnerTextFadeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        partnerTextFadeAnimator.setStartDelay(delay + 500L);
        partnerTextFadeAnimator.setDuration(1500L);
        partnerTextFadeAnimator.addUpdateListener(a -> partnerMapModeStart.setAlpha(1.0f - (float) a.getAnimatedValue()));
        partnerTextFadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                // In this phase the value runs from 1 to 0, so the start label's alpha climbs from
                // 0 to 1 and the end label's alpha falls from 1 to 0, undoing both forward fades.
                partnerTextFadeAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                partnerTextFadeAnimator.setStartDelay(2000L);
                partnerTextFadeAnimator.setDuration(1000L);
                partnerTextFadeAnimator.addUpdateListener(a -> {
                    float value = (float) a.getAnimatedValue();
                    partnerMapModeStart.setAlpha(1.0f - value);
                    partnerMapModeEnd.setAlpha(value);
                });
                partnerTextFadeAnimator.start();
            }
        });
        partnerTextFadeAnimator.start();
    }

    /**
     * Widens the partner text from its 92dp start width by the extra width of the end text, in
     * proportion to fraction (which overshoots past 0 and 1 on the bounce).
     */
    public final void setPartnerTextWidth(float fraction) {
        // Example: if the end text measures 150 px and the start text 100 px, extra is 50, and a
        // fraction of 0.5 gives 92dp plus 25 px. If the end text is narrower, extra is 0 and the
        // width stays at 92dp.
        float extra = Math.max(0f, partnerMapModeEnd.getPaint().measureText(partnerMapModeEnd.getText().toString())
                - partnerMapModeStart.getPaint().measureText(partnerMapModeStart.getText().toString()));
        ViewGroup.LayoutParams params = partnerMapModeTextContainer.getLayoutParams();
        params.width = ViewUtils.dpToPx(92.0f) + (int) (extra * fraction);
        partnerMapModeTextContainer.setLayoutParams(params);
    }

    /**
     * Chooses the tickets icon and badge from the login state and ticketState. When logged out, it
     * clears the state and counts and hides the autopay tooltip. When logged in, null or unmatched
     * ordinals keep the default icon with no badge.
     */
    public final void updateTicketIcon() {
        int iconRes = R.drawable.icn_myticket_24;
        boolean isVisible = false;
        if (settings.isLoggedIn()) {
            SummaryStatus status = ticketState;
            if (status != null) {
                // Cases compare ordinals, so reordering the SummaryStatus constants changes which
                // icon appears. Ordinal 0 shows the monthly-pass icon with the badge, and ordinal
                // 2 shows the unpaid icon without it.
                switch (status.ordinal()) {
                    case 0:
                        iconRes = R.drawable.icn_mpass_24;
                        isVisible = true;
                        break;
                    case 1:
                        isVisible = monthlyPassCount + unpaidTicketCount > 0;
                        // Example: 0 passes and 2 unpaid tickets give a visible badge, the default
                        // icon and a hidden autopay tooltip; 1 pass selects the pass icon and
                        // leaves the tooltip as it is.
                        if (monthlyPassCount + unpaidTicketCount > 0 && monthlyPassCount > 0) {
                            iconRes = R.drawable.icn_mpass_24;
                        } else {
                            ViewUtils.setVisible(autopayNoticeTooltip, false);
                        }
                        break;
                    case 2:
                        iconRes = R.drawable.icn_mpassunpaid_24;
                        break;
                }
            }
        } else {
            ticketState = null;
            unpaidTicketCount = 0;
            monthlyPassCount = 0;
            ViewUtils.setVisible(autopayNoticeTooltip, false);
        }
        ticketsIcon.setImageResource(iconRes);
        ViewUtils.setVisible(ticketsBadge, isVisible);
    }

    /**
     * Turning on monthly-only mode hides the share and partner toggles, and turning it off shows
     * them again.
     */
    public final void updateModeToggles() {
        boolean isOnlyMonthMode = settings.isSearchMonthly();
        setToggleState(monthlyOnlyModeContainer, monthlyOnlyModeStatus, isOnlyMonthMode);
        ViewUtils.setVisible(shareModeContainer, !isOnlyMonthMode);
        ViewUtils.setVisible(partnerModeContainer, !isOnlyMonthMode);
    }

    /**
     * The spring moves toward 1 when informing and toward 0 otherwise, so its listener animates
     * between the two states. The selected and activated states switch at once.
     */
    public final void setInformState(boolean isInforming) {
        double currentValue = isInforming ? 1.0 : 0.0;
        this.spring.setEndValue(currentValue);
        informContainer.setSelected(isInforming);
        informButton.setActivated(isInforming);
    }

    /**
     * Declares no methods, so code here reaches the holder's presenter only by casting to
     * MainStateHolder.
     */
    public interface MainViewHost {
    }
}
