/*
 * Finishes a ticket purchase and shows its result screen. The static handlePurchaseResult sends
 * purchase analytics and records the first payment. It then fetches the ticket detail from the
 * server, merges it into a CompleteViewModel.Builder seeded from the purchase data, starts this
 * activity with the built model parcelled under "PAYMENT_RESULT", and finishes the caller.
 * onCreate unwraps that model into viewModel, which every later handler reads, so this screen must
 * be started with that extra. The screen fills its text, picks a share image or a check animation,
 * loads bookmark state and may offer a marketing-consent dialog; the back and detail actions
 * return to MainActivity.
 */
package com.velmevia.mobile.purchase.ticket;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import logging.AppLog;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import adapter.ApiCallbackAdapter;

import app.analytics.EventBuilder;
import app.analytics.ArgCount;
import app.analytics.ScreenName;
import app.analytics.ParamKey;
import app.analytics.EntryPoint;

import bookmark.BookmarkManager;

import com.velmevia.mobile.network.support.ApiCallback;
import app.base.ResultCallback;

import com.airbnb.lottie.LottieAnimationView;
import com.velmevia.mobile.R;
import com.velmevia.mobile.application.GlobalApplication;
import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.model.user.Notification;
import com.velmevia.mobile.design.widget.NavigationBarView;
import com.velmevia.mobile.design.widget.TooltipView;
import com.velmevia.mobile.main.MainActivity;
import com.velmevia.mobile.purchase.ticket.model.CompleteViewModel;
import com.velmevia.mobile.purchase.ticket.model.TicketPurchaseData;
import com.velmevia.mobile.purchase.ticket.model.TicketPurchase;
import com.velmevia.mobile.purchase.ticket.model.PurchaseTicketBase;
import com.velmevia.mobile.purchase.ticket.model.TicketType;

import compat.ColorCompat;

import dialog.MarketingRecommendDialog;

import app.lorvofen.NoticeType;

import helper.AppHelper;

import listener.ClickHandler;

import network.ApiClient;

import org.parceler.Parcels;

import response.TicketDetailResponse;

import result.FragmentResultHandler;

import tasks.DelayedTask;

import app.analytics.EventName;

import app.common.ActivityUtils;
import util.MarketingHelper;
import app.common.ViewUtils;

import widget.OnSingleClickListener;

public class PurchaseCompleteActivity extends AppCompatActivity {
    public final static int DEFAULT_FLAG = 0;
    /**
     * Set in onCreate from the "PAYMENT_RESULT" extra, and read by the click, back, bookmark and
     * resume handlers.
     */
    public CompleteViewModel viewModel;
    /**
     * The tooltip and button are looked up in onCreate and then read inside the bookmark lookup
     * callback.
     */
    public TooltipView bookmarkTooltip;
    public BookmarkManager bookmarkManager;
    public View bookmarkButton;
    public MarketingHelper marketingHelper;

    /**
     * 결제 완료 이벤트를 전송하고 주차권 정보를 조회한 뒤 결제 완료 화면을 띄운다.
     */
    public static void handlePurchaseResult(FragmentActivity activity, TicketPurchaseData ticketPurchaseFuture) {
        // Holds "p" or "s" and is sent to getTicketDetail together with fingerSeq; it is assigned
        // on both matched branches before any use.
        String ticketType;
        // These keep 0, and the card company keeps null, unless a matched branch overwrites them;
        // only PurchaseTicketBase supplies couponSeq and cardCompany.
        long fingerSeq = 0;
        long couponSeq = 0;
        long userSeq = 0;
        EntryPoint cardCompanyField = null;

        if (ticketPurchaseFuture instanceof PurchaseTicketBase) {
            PurchaseTicketBase ticket = (PurchaseTicketBase) ticketPurchaseFuture;
            userSeq = ticket.userSeq;
            fingerSeq = ticket.seq;
            ticketType = "p";
            couponSeq = ((PurchaseTicketBase) ticketPurchaseFuture).couponSeq;
            cardCompanyField = ((PurchaseTicketBase) ticketPurchaseFuture).cardCompany;

        } else if (ticketPurchaseFuture instanceof TicketPurchase) {
            fingerSeq = ((TicketPurchase) ticketPurchaseFuture).seq;
            userSeq = ticketPurchaseFuture.userSeq;

            ticketType = "s";
            couponSeq = 0;
        } else {
            // Purchase data of any other type returns here, with no events sent and no screen
            // opened.
            return;
        }

        // Opens the preferences file named after the package plus "_preferences", which also holds
        // the saved monthly search flag read below.
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName() + "_preferences", MODE_PRIVATE);
        ArgCount purchaseKind;
        int eventNumber;
        // 주차권 종류(enum 순서)별 이벤트 번호와 구매 구분값
        switch (ticketPurchaseFuture.type.ordinal()) {
            case 0:
            case 1:
                eventNumber = 3;
                purchaseKind = ArgCount.TWO;
                break;
            case 2:
                eventNumber = 1;
                purchaseKind = ArgCount.ZERO;
                break;
            case 3:
            case 4:
                eventNumber = 2;
                purchaseKind = ArgCount.ONE;
                break;
            default:
                return;
        }
        EventBuilder eventBuilder = new EventBuilder(eventNumber);
        eventBuilder.name = "complete";
        eventBuilder.putKey(ScreenName.PURCHASE_COMPLETE);
        eventBuilder.putKey(cardCompanyField);
        eventBuilder.putLong(ParamKey.USER_SEQ, userSeq);
        // Events 2 and 3 also record whether the purchase is an extension: ONE for yes, ZERO for
        // no.
        if (eventNumber == 2 || eventNumber == 3) {
            eventBuilder.putValue(ParamKey.STATUS, ticketPurchaseFuture.isExtension() ? ArgCount.ONE : ArgCount.ZERO);
        }

        // Event 1 adds the coupon seq. Event 2 adds the saved monthly search flag, which reads as
        // false when it was never stored.
        if (eventNumber == 1) {
            eventBuilder.putLong(ParamKey.COUPON_SEQ_FINAL, couponSeq);
        } else if (eventNumber == 2) {
            boolean filterData = prefs.getBoolean("SearchOptionViewController.isMonthly", false);
            eventBuilder.putValue(ParamKey.FILTER, filterData ? ArgCount.ONE : ArgCount.ZERO);
        }

        eventBuilder.send();

        // The counter moves from 0 to 1 only on a non-extension purchase. So if the first purchase
        // is an extension, the counter stays 0 and the next new purchase is still logged as the
        // first; apply() writes in the background.
        if (prefs.getInt("userPaymentCount", 0) == 0 && !(ticketPurchaseFuture.isExtension())) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("userPaymentCount", 1);
            editor.apply();
            // Unlike the events above, this one is built by hand: the purchase kind goes under the
            // BM key suffixed with category 4, and it is logged and sent directly to Firebase
            // Analytics.
            Bundle bundle = new Bundle();
            bundle.putString(ParamKey.BM.appendSuffix(EventName.category(4)), purchaseKind.value);
            AppLog.info("EventBuilder.send() --> name: " + EventName.of(4, null) + ", params: " + bundle);
            GlobalApplication.firebaseAnalytics.logEvent(EventName.of(4, null), bundle);
        }



        // The builder is created before the request so that both callbacks can build from the
        // purchase data; onSuccess layers the server fields on top first.
        CompleteViewModel.Builder builder = new CompleteViewModel.Builder(ticketPurchaseFuture);
        ApiClient.getService().getTicketDetail(ticketType, fingerSeq).enqueue(new ApiCallbackAdapter(new ApiCallback<TicketDetailResponse>() {
            @Override
            public void onSuccess(TicketDetailResponse response) {
                // If the calling activity finished while the request ran, nothing is started.
                if (ActivityUtils.isFinished(activity))
                    return;

                builder.parkinglotSeq = response.parkinglotSeq;
                builder.seq = response.couSeq;
                builder.parkinglotName = response.parkinglotName;
                builder.latitude = response.latitude;
                builder.longitude = response.longitude;
                builder.carNumber = response.carNumber;
                builder.address = response.address;
                builder.totalPrice = response.totalPrice;

                // For "s" tickets, unless keepDefaultNotice is set, the server text replaces the
                // builder's default notice. SHARE_SECTION and SHARE_UNIT use sectionNotice and
                // other types use notice; an empty or null text keeps the default.
                if ("s".equalsIgnoreCase(response.ticketType) && !response.keepDefaultNotice) {
                    boolean isShareType = false;

                    if ("s".equalsIgnoreCase(response.ticketType)) {
                        isShareType = response.ticketNoticeType == NoticeType.SHARE_SECTION || response.ticketNoticeType == NoticeType.SHARE_UNIT;
                    }
                    String temporaryTicketInfo = isShareType ? response.sectionNotice : response.notice;

                    if (!TextUtils.isEmpty(temporaryTicketInfo)) {
                        builder.notice = temporaryTicketInfo;
                    }
                }

                // CLEAR_TOP removes activities above any existing instance of this screen. The
                // caller is then finished, so back does not return to the purchase flow.
                activity.startActivity(new Intent(activity, PurchaseCompleteActivity.class)
                        .putExtra("PAYMENT_RESULT", Parcels.wrap(builder.build()))
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                activity.finish();
            }

            @Override
            public void onError(String errorMessage) {
                // On error the screen still opens, with only purchase-derived fields. The
                // parkinglot seq, address, coordinates and server notice keep their 0 or null
                // values.
                activity.startActivity(new Intent(activity, PurchaseCompleteActivity.class)
                        .putExtra("PAYMENT_RESULT", Parcels.wrap(builder.build())).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                activity.finish();
            }
        }));
    }


    /**
     * Returns to MainActivity with action ACTION_PURCHASE_COMPLETE. A non-null couSeq adds it and
     * the "s"/"p" ticket type as extras, while null sends the action alone; CLEAR_TOP removes
     * activities above an existing MainActivity and this screen finishes.
     */
    public void goToMainScreen(@Nullable Long couSeq) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction("ACTION_PURCHASE_COMPLETE");
        if (couSeq != null) {
            intent.putExtra("couSeq", couSeq);
            intent.putExtra("type", viewModel.getTicketType());
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Monthly extensions pass extensionCouSeq, boxed from a long, so even a 0 arrives as
        // non-null; every other type passes null.
        if (viewModel.getType() == TicketType.TICKET_MONTHLY_EXTEND) {
            goToMainScreen(viewModel.getExtensionCouSeq());
        } else {
            goToMainScreen(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_purchase_ticket_complete);

        // The rest of onCreate dereferences this model without a null check, so the extra set by
        // handlePurchaseResult must be present.
        viewModel = Parcels.unwrap(getIntent().getParcelableExtra("PAYMENT_RESULT"));
        bookmarkManager = new BookmarkManager(this);
        marketingHelper = new MarketingHelper(this);

        NavigationBarView navigationBar = findViewById(R.id.navigation_bar_ticket_purchase_complete);
        // Only the back button acts, and it calls onBackPressed so the toolbar and system back
        // share the same navigation.
        navigationBar.setEventListener(new NavigationBarView.EventListener() {
            @Override
            public void onRightButtonClick() {}

            @Override
            public void onTitleClick() {}

            @Override
            public void onBackButtonClick() {
                onBackPressed();
            }

        });

        TextView tvTitle = findViewById(R.id.tv_purchase_ticket_title);
        TextView tvNotice = findViewById(R.id.tv_purchase_ticket_sub_title);
        TextView tvParkingLotName = findViewById(R.id.tv_purchase_ticket_parkinglot_name);
        TextView tvTicketName = findViewById(R.id.tv_purchase_ticket_name);
        TextView tvCarNum = findViewById(R.id.tv_purchase_ticket_car_num);

        findViewById(R.id.action_show_ticket_detail).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The boxed long seq is never null, so the detail action always adds the couSeq
                // and type extras.
                goToMainScreen(viewModel.getSeq());
            }
        });
        findViewById(R.id.action_navigation).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                AppHelper.startNavigation(PurchaseCompleteActivity.this, viewModel.getParkinglotName(), viewModel.getLatitude(), viewModel.getLongitude(), viewModel.getAddress());
            }
        });


        tvTitle.setText(viewModel.getTitle());
        tvNotice.setText(viewModel.getNotice());
        // Share types, meaning TicketType names containing SHARE, show the notice in the caution
        // color.
        tvNotice.setTextColor(ColorCompat.getColor(this, viewModel.isShareType() ? R.color.caution : R.color.main050));
        String parkinglotName = viewModel.getParkinglotName();
        // The two share notice types put a unit or section label before the lot name;
        // getBookmarkName builds the same labels without the space.
        if (viewModel.getTicketNoticeType() == NoticeType.SHARE_UNIT) {
            parkinglotName = String.format("구획 %s", parkinglotName);
        } else if (viewModel.getTicketNoticeType() == NoticeType.SHARE_SECTION) {
            parkinglotName = String.format("구간 %s", parkinglotName);
        }
        tvParkingLotName.setText(parkinglotName);
        tvTicketName.setText(viewModel.getProductName());

        tvCarNum.setText(viewModel.getCarNumber());

        ImageView ivResidentNoticeGuide = findViewById(R.id.iv_purchase_ticket_resident_graphic_guide);
        LottieAnimationView lottieAnimationCompleteCheck = findViewById(R.id.lottie_purchase_ticket_complete);
        // An image is chosen only for SHARE_UNIT and SHARE_SECTION; otherwise null selects the
        // check animation. Exactly one of the two views is made visible.
        Integer imageResId = viewModel.getTicketNoticeType() == NoticeType.SHARE_UNIT ? Integer.valueOf(R.drawable.img_share_district)
                : viewModel.getTicketNoticeType() == NoticeType.SHARE_SECTION ? Integer.valueOf(R.drawable.img_share_section) : null;

        ViewUtils.setVisible(ivResidentNoticeGuide, imageResId != null);
        ViewUtils.setVisible(lottieAnimationCompleteCheck, imageResId == null);
        if (imageResId != null) {
            ivResidentNoticeGuide.setImageResource(imageResId);
        } else  {
            lottieAnimationCompleteCheck.setAnimation("payment_check.json");
            // A DelayedTask is posted on the animation view to run 500 ms later.
            lottieAnimationCompleteCheck.postDelayed(new DelayedTask(8, lottieAnimationCompleteCheck), 500);
        }

        bookmarkTooltip = findViewById(R.id.tooltip_parkinglot_bookmark);
        bookmarkButton = findViewById(R.id.action_parkinglot_bookmark);
        // The lookup is keyed on SHARE or PARTNER, derived from the ticket type, and on the
        // parkinglot seq. After the error path that seq is 0.
        bookmarkManager.checkBookmark(viewModel.getTypeFlag(), viewModel.getParkinglotSeq(), new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean isBookmark) {
                if (ActivityUtils.isFinished(PurchaseCompleteActivity.this)) {
                    return;
                }

                bookmarkButton.setActivated(isBookmark);
                bookmarkButton.setOnClickListener(new ClickHandler(9, this));

                // A lot that is not bookmarked shows the tooltip for 5000 ms, and a bookmarked lot
                // hides it.
                if (isBookmark) {
                    bookmarkTooltip.setVisibility(View.GONE);
                } else {
                    bookmarkTooltip.show(5000);
                }
            }
        });

        // The dialog is considered only when the purchase carried marketing info and
        // MarketingHelper allows it. The result listener is registered before the request, tied to
        // this activity's lifecycle, so the dialog's result can reach it.
        if (viewModel.showMarketingPopup() && marketingHelper.shouldShowMarketing()) {
            getSupportFragmentManager().setFragmentResultListener(
                    "MarketingRecommendDialogResultKey", this,
                    new FragmentResultHandler(this, 12, navigationBar));

            AppHelper.getApiService().getNotificationSetting().enqueue(new ApiCallbackV2<Notification>() {
                @Override
                public void onComplete(Notification notification, com.velmevia.mobile.data.network.protocol.Error error) {
                    // The dialog shows only when the setting loaded and marketing push is not yet
                    // agreed; a failed load, which gives a null notification, shows nothing.
                    if (notification != null && !notification.isAgreedMarketingPush) {
                        EventBuilder eventBuilder = new EventBuilder(31);
                        eventBuilder.putInt(ParamKey.PAGE, 4);
                        eventBuilder.send();

                        MarketingRecommendDialog.RequestType requestDialogType = MarketingRecommendDialog.RequestType.TICKET_COMPLETE;
                        MarketingRecommendDialog dialog = new MarketingRecommendDialog();

                        Bundle args = new Bundle();
                        args.putSerializable("type", requestDialogType);
                        dialog.setArguments(args);
                        dialog.show(PurchaseCompleteActivity.this, "MarketingRecommendDialog");
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume, including returns from navigation or the dialog, so
        // PaySuccess may be sent more than once; tickets with no notice type send nothing.
        if (viewModel != null) {
            if (viewModel.getTicketNoticeType() != null) {
                viewModel.getTicketNoticeType().sendEvent("PaySuccess");
            }
        }
    }

}
