/*
 * Shows one coupon's full details on its own screen, from the coupon passed in the "coupons"
 * intent extra. onCreate does all the work in one pass: it unwraps the coupon and finishes at once
 * if there is none, binds the navigation bar and views, derives the status, then fills the title,
 * the period, an info table built as a map from CouponInfoItem to text, the usable parking lots,
 * the thumbnail and content images, the description, the caution and the notice lines. Coupons
 * that are not AVAILABLE are drawn dimmed. Tapping a parking lot opens MainActivity at that lot,
 * and notice lines are shown through a NoticeAdapter whose listener is this activity.
 */
package com.velmevia.mobile.coupon;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import formatting.AmountFormat;
import formatting.NumberParsing;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Intent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import android.graphics.drawable.Drawable;
import com.velmevia.mobile.main.MainActivity;
import app.common.ViewUtils;
import app.ui.support.TypefaceSpan;

import com.velmevia.mobile.R;
import com.velmevia.mobile.design.notice.NoticeListView;
import com.velmevia.mobile.design.widget.NavigationBarView;
import com.velmevia.mobile.network.impl.coupon.Coupons;
import com.velmevia.mobile.network.impl.coupon.CouponsContents;
import com.velmevia.mobile.network.impl.coupon.CouponsImg;
import com.velmevia.mobile.network.impl.coupon.CouponsParkinglots;
import com.velmevia.mobile.network.impl.coupon.CouponsPricing;
import com.velmevia.mobile.network.impl.coupon.CouponsThumbnail;
import com.velmevia.mobile.network.impl.coupon.CouponsUsage;

import coupon.CouponInfoAdapter;
import coupon.CouponInfoItem;
import coupon.CouponStatus;

import app.util2.DateFormatUtil;

import androidx.core.content.ContextCompat;

import app.base.BaseActivity;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.Date;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Activity for showing coupon detail
 */

public class CouponDetailActivity extends BaseActivity implements NoticeAdapter.NoticeClickListener {

    /**
     * Sentinel handed to NumberParsing.parseIntOr with the content image width and height; it is never positive, so
     * the "width > 0 && height > 0" check rejects it and skips the explicit resize.
     */
    static final int INITIAL_VALUE = Integer.MIN_VALUE;

    // Views
    public View topContainer;
    /**
     * These view fields are assigned in onCreate after setContentView; parkinglotsList stays null
     * unless the coupon lists at least one named parking lot.
     */
    public View bottomContainer;
    public TextView titleView;
    public TextView couponNameView;
    public TextView enablePeriodView;
    public ImageView contentsImage;
    public TextView descriptionView;
    public View usableParkinglotsContainer;
    public NoticeListView parkinglotsList;
    public View cautionContainer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons_detail);

        // The key matches the one CouponAdapter uses; a null result closes the screen before any
        // view is bound.
        Coupons item = (Coupons) Parcels.unwrap(getIntent().getParcelableExtra("coupons"));
        if (item == null) {
            finish();
            return;
        }

        // 네비게이션 바
        NavigationBarView navigationBar = findViewById(R.id.navigation_bar_coupons_detail);
        // Only the back button acts; the action and text callbacks are left empty.
        navigationBar.setEventListener(new NavigationBarView.NavigationListener() {
            @Override
            public final void onBackClick() {
                // 뒤로가기
                CouponDetailActivity.this.finish();
            }

            @Override
            public final void onActionClick() {
                // Nothing
            }

            @Override
            public final void onTextClick() {
                // Nothing
            }
        });

        // 컨텐츠 화면
        topContainer = findViewById(R.id.lo_coupon_detail_top_container);
        bottomContainer = findViewById(R.id.lo_coupon_detail_bottom_container);

        // 제목
        titleView = findViewById(R.id.tv_coupon_detail_title);

        // 쿠폰 이름
        couponNameView = findViewById(R.id.tv_coupon_detail_coupon_name);

        // 사용 가능 기한
        enablePeriodView = findViewById(R.id.tv_coupon_detail_enable_period);

        // 쿠폰 내용 이미지
        contentsImage = findViewById(R.id.iv_coupon_detail_contents);

        // 쿠폰 내용 설명
        descriptionView = findViewById(R.id.tv_coupon_detail_description);

        // 사용 가능한 주차장
        usableParkinglotsContainer = findViewById(R.id.lo_coupon_detail_usable_parkinglots_container);

        // 유의 사항
        cautionContainer = findViewById(R.id.lo_coupon_detail_caution_container);

        CouponsUsage usage = item.usage;
        CouponStatus status;
        try {
            // Same fallback as the list row: an unknown or null status becomes NONE instead of
            // throwing.
            status = CouponStatus.valueOf(item.status);
        } catch (IllegalArgumentException | NullPointerException e) {
            status = CouponStatus.NONE;
        }
        boolean available = status == CouponStatus.AVAILABLE;

        // Anything other than AVAILABLE, including the NONE fallback, is drawn at 40% opacity with
        // the activated state cleared on both containers.
        float itemAlpha = available ? 1.f : 0.4f;

        topContainer.setActivated(available);
        topContainer.setAlpha(itemAlpha);

        bottomContainer.setActivated(available);
        bottomContainer.setAlpha(itemAlpha);

        couponNameView.setText(item.name);

        // 타이틀
        CouponsPricing pricing = item.pricing;
        // Without a pricing type the title view keeps whatever the layout holds. STATIC uses
        // discountPrice through AmountFormat; any other type shows the rounded percent, so a ratio
        // of 0.2 reads "20% 할인권".
        if (pricing != null && !TextUtils.isEmpty(pricing.type)) {
            StringBuilder titleBuilder = new StringBuilder();
            if ("STATIC".equalsIgnoreCase(pricing.type)) {
                titleBuilder.append(AmountFormat.priceText(pricing.discountPrice));
            } else {
                titleBuilder.append(Math.round(pricing.discountRatio * 100)).append("%");
            }

            titleBuilder.append(" 할인권");

            titleView.setText(titleBuilder);
        }

        // The period, the info table and the parking lot list all depend on usage; without it they
        // stay as the layout defines them and no adapter is set on the info list.
        if (usage != null) {
            String startDateString = usage.startAt;
            String endDateString = usage.endAt;

            Date startDate = DateFormatUtil.parseDate(startDateString, 7);
            Date endDate = DateFormatUtil.parseDate(endDateString, 7);

            final String period = DateFormatUtil.formatDateRange(startDate, endDate, false);

            // Stays null when the range formats empty, so the period view is cleared and no PERIOD
            // row is added.
            String periodStr = null;
            if (!TextUtils.isEmpty(period)) {
                periodStr = String.format("%s까지", period);
            }

            // 사용 가능 기한
            enablePeriodView.setText(periodStr);

            // Keyed by CouponInfoItem, so each kind of row appears at most once; the order they
            // are shown in is up to CouponInfoAdapter.
            HashMap<CouponInfoItem, CharSequence> items = new HashMap<>();

            if (pricing != null && !TextUtils.isEmpty(pricing.type)) {
                StringBuilder discountBuilder = new StringBuilder();

                discountBuilder.append(AmountFormat.priceText(usage.minimumPrice));
                discountBuilder.append(" 이상 결제 시 ");

                // For a ratio coupon with ratio 0.1 the text is the minimum price, then " 이상 결제 시
                // 10% 할인", then a second line naming maximumDiscount as the cap; STATIC coupons
                // get no cap line.
                if (pricing.type.equalsIgnoreCase("STATIC")) {
                    discountBuilder.append(AmountFormat.priceText(pricing.discountPrice)).append(" 할인");
                } else {
                    discountBuilder.append(String.valueOf(Math.round(pricing.discountRatio * 100))).append("% 할인");
                    discountBuilder.append("\n(최대 ").append(AmountFormat.priceText(pricing.maximumDiscount)).append(" 까지 할인)");
                }
                items.put(CouponInfoItem.DISCOUNT_INFO, discountBuilder.toString());
            }

            if (!TextUtils.isEmpty(periodStr)) {
                items.put(CouponInfoItem.PERIOD, periodStr);
            }

            int originalCount = usage.originalCount;
            // An original count of zero or less adds no AVAILABLE_COUNT row.
            if (originalCount > 0) {
                SpannableStringBuilder them = new SpannableStringBuilder();
                them.append("기간 내 ");

                String countLabel;
                // 1000 or more counts as unlimited, the same threshold the list row uses.
                if (originalCount >= 1000) {
                    countLabel = "무제한";
                    them.append(countLabel);
                } else {
                    countLabel = String.valueOf(originalCount).concat("회");
                    them.append(countLabel);
                }

                if (available && originalCount < 1000) {// 1이면 출력하지 않기
                    int remainCount = usage.remainingCount;
                    // With 5 original and 2 remaining the row reads "기간 내 5회 (잔여 2회)", the suffix
                    // smaller, medium weight and in the main050 colour; with 0 remaining it reads
                    // just "기간 내 5회".
                    if (originalCount > 1 && remainCount > 0) {
                        final String remain = String.format(Locale.getDefault(), " (잔여 %d회)", remainCount);
                        SpannableString formattedRemain = new SpannableString(remain);

                        int textSize = getResources().getDimensionPixelSize(R.dimen.caption2_text);
                        // Each span is set on the suffix alone before it is appended, so the
                        // styling never reaches the "기간 내" prefix.
                        formattedRemain.setSpan(new AbsoluteSizeSpan(textSize), 0, remain.length(), 0);

                        Typeface typeface = ViewUtils.getTypeface(this, ViewUtils.FontWeight.MEDIUM, true);
                        formattedRemain.setSpan(new TypefaceSpan(typeface), 0, remain.length(), 0);

                        formattedRemain.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.main050)),
                                0, remain.length(), 0);

                        them.append(formattedRemain);
                    }
                }

                items.put(CouponInfoItem.AVAILABLE_COUNT, them);
            }

            final String dayOfWeek = usage.dayOfWeek;
            if (!TextUtils.isEmpty(dayOfWeek)) {
                CouponInfoItem type = CouponInfoItem.AVAILABLE_DAY_OF_WEEK;

                StringBuilder builder = new StringBuilder();
                // One slot per weekday in Monday-first order; a day named twice lands in the same
                // slot and prints once.
                Integer[] dayOfWeeks = new Integer[7];

                // Entries are compared whole with only case ignored, so a name with spaces around
                // it falls through to 0.
                String[] dayOfWeekStrings = dayOfWeek.split(",");

                for (String w : dayOfWeekStrings) {
                    int day;
                    if (w != null) {
                        if (w.equalsIgnoreCase("SUNDAY") || w.equalsIgnoreCase("일요일")) {
                            // Codes run from Sunday = 1 to Saturday = 7; unmatched or null entries
                            // get 0 and are skipped below.
                            day = 1;
                        } else if (w.equalsIgnoreCase("MONDAY") || w.equalsIgnoreCase("월요일")) {
                            day = 2;
                        } else if (w.equalsIgnoreCase("TUESDAY") || w.equalsIgnoreCase("화요일")) {
                            day = 3;
                        } else if (w.equalsIgnoreCase("WEDNESDAY") || w.equalsIgnoreCase("수요일")) {
                            day = 4;
                        } else if (w.equalsIgnoreCase("THURSDAY") || w.equalsIgnoreCase("목요일")) {
                            day = 5;
                        } else if (w.equalsIgnoreCase("FRIDAY") || w.equalsIgnoreCase("금요일")) {
                            day = 6;
                        } else if (w.equalsIgnoreCase("SATURDAY") || w.equalsIgnoreCase("토요일")) {
                            day = 7;
                        } else {
                            day = 0;
                        }
                    } else {
                        day = 0;
                    }

                    // The slot index is day − 2 for Monday (2 → 0) through Saturday (7 → 5), and
                    // Sunday (1) goes last at 6.
                    if (day == 0) continue;

                    // 월요일부터 일요일 순으로 정렬
                    dayOfWeeks[day == 1 ? 6 : day - 2] = day;
                }

                // Empty slots are skipped and the chosen days' initials are joined by single
                // spaces; input holding only unknown names still adds an AVAILABLE_DAY_OF_WEEK
                // row, with empty text.
                for (int i = 0; i < 7; i++) {
                    Integer day = dayOfWeeks[i];
                    if (day != null) {
                        if (builder.length() > 0) builder.append(" ");
                        builder.append(DateFormatUtil.weekdayInitial(day));
                    }
                }

                items.put(type, builder.toString());
            }

            RecyclerView discountInfoView = findViewById(R.id.rv_coupon_details_info);
            // The adapter gets the availability flag as well as the rows.
            CouponInfoAdapter discountInfoAdapter = new CouponInfoAdapter(items, available);
            discountInfoView.setAdapter(discountInfoAdapter);


            // 사용 가능한 주차장
            String[] parkinglots = null;
            // Holds the same lots as the string array in the same order, so a tapped row's
            // position indexes its lot directly.
            final List<CouponsParkinglots> shownParkinglots = new ArrayList<>();
            CouponsParkinglots[] parkinglotsObjects = usage.parkinglots;
            if (parkinglotsObjects != null) {
                List<String> parkinglotArray = new ArrayList<>();

                for (CouponsParkinglots parkinglotObject : parkinglotsObjects) {
                    if (parkinglotObject != null) {
                        String parkinglotString = parkinglotObject.name;
                        // Null and unnamed lots are skipped from both lists alike, which keeps the
                        // indices aligned.
                        if (TextUtils.isEmpty(parkinglotString)) continue;
                        // Each name carries a fixed marker prefix, which NoticeListView receives
                        // as part of the item text.
                        parkinglotArray.add("##DOT##" + parkinglotString);
                        shownParkinglots.add(parkinglotObject);
                    }
                }

                parkinglots = parkinglotArray.toArray(new String[0]);
            }

            if (parkinglots != null && parkinglots.length > 0) {
                parkinglotsList = findViewById(R.id.view_coupon_detail_usable_parkinglots);
                parkinglotsList.setEventListener(position -> {
                    // Opens the tapped parking lot on the map, as a "parkinglot" deep link does.
                    CouponsParkinglots parkinglot = shownParkinglots.get(position);
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.setAction("actionDeepLinkUrl");
                    intent.putExtra("SHOW_SUMMARY", true);
                    intent.putExtra("latitude", parkinglot.lat);
                    intent.putExtra("longitude", parkinglot.lon);
                    intent.putExtra("parkinglotSeq", parkinglot.id);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                });
                // After the listener, as the rows take it when they are built.
                parkinglotsList.setItems(parkinglots);
            }

            // The container shows only when at least one named lot was found.
            ViewUtils.setVisible(usableParkinglotsContainer, ((parkinglots != null) && (parkinglots.length > 0)));
        }

        // 쿠폰 이미지 로드
        RequestManager requestManager = Glide.with(this);
        // Becomes true only once a content image URL is handed to Glide; it decides whether
        // contentsImage is shown.
        boolean visibility = false;
        CouponsImg img = item.img;
        if (img != null) {
            // 쿠폰 이미지 썸네일
            CouponsThumbnail thumbnail = img.thumbnail;
            if (thumbnail != null) {
                final String url = thumbnail.file_name;
                if (!TextUtils.isEmpty(url)) {
                    ImageView thumbnailView = findViewById(R.id.iv_coupon_detail_thumbnail);
                    RequestBuilder<Drawable> request = requestManager.load(url);

                    int dimen = getResources().getDimensionPixelSize(R.dimen.coupon_detail_thumbnail);
                    // The thumbnail is decoded at the square coupon_detail_thumbnail size; with no
                    // URL the view keeps its layout image.
                    request.override(dimen, dimen)
                            .placeholder(R.drawable.img_coupon_thumbnail_default)
                            .into(thumbnailView);
                }
            }

            // 쿠폰 내용 이미지
            CouponsContents[] contentsArray = img.contents;
            if (contentsArray != null && contentsArray.length > 0) {
                // Only the first content entry is shown; any others are ignored.
                CouponsContents contents = contentsArray[0];
                if (contents != null) {
                    final String url = contents.file_name;
                    if (!TextUtils.isEmpty(url)) {
                        RequestBuilder<Drawable> request = requestManager.load(url);

                        int width = NumberParsing.parseIntOr(INITIAL_VALUE, contents.width);
                        int height = NumberParsing.parseIntOr(INITIAL_VALUE, contents.height);
                        // Failed parses and non-positive sizes leave the request without an
                        // override, so Glide sizes the image itself.
                        if (width > 0 && height > 0) {
                            int paddingHorizontal = ViewUtils.dpToPx(16.f + 100.f);
                            // 화면 너비에 맞추고 원본 비율대로 높이 지정
                            final int viewWidth = ViewUtils.getScreenWidth() - paddingHorizontal;
                            // Height keeps the image's aspect ratio, and the 1.f makes the
                            // division floating-point so the scale is not floored. Example: a 1080
                            // px screen minus 348 px of padding (116 dp at density 3) leaves 732,
                            // and a 600 × 400 image then gets 732 / 600 × 400 = 488.
                            final int viewHeight = (int) (viewWidth * 1.f / width * height);

                            request = request.override(viewWidth, viewHeight);
                        }

                        request.into(contentsImage);

                        visibility = true;
                    }
                }
            }
        }

        ViewUtils.setVisible(contentsImage, visibility);

        final String description = item.description;
        // Set even when null; the view is hidden when the text is empty.
        descriptionView.setText(description);
        ViewUtils.setVisible(descriptionView, !TextUtils.isEmpty(description));

        final String caution = item.caution;
        // The caution view is looked up only when there is text; otherwise the whole container is
        // hidden below.
        if (!TextUtils.isEmpty(caution)) {
            TextView cautionView = findViewById(R.id.tv_coupon_detail_caution);
            cautionView.setText(caution);
        }
        ViewUtils.setVisible(cautionContainer, !TextUtils.isEmpty(caution));


        final String notification = item.notification;
        if (!TextUtils.isEmpty(notification)) {
            NoticeAdapter noticeAdapter = new NoticeAdapter();
            noticeAdapter.listener = this;

            // Each line becomes one notice row; String.split drops trailing empty strings but
            // keeps an empty line between two newlines as a blank row.
            String[] notifications = notification.split("\n");
            List<String> notificationList = Arrays.asList(notifications);
            noticeAdapter.items.clear();
            noticeAdapter.items.addAll(notificationList);
            noticeAdapter.notifyDataSetChanged();

            RecyclerView couponDetailNotice = findViewById(R.id.rv_coupon_detail_notice);
            // Without notification text no adapter is attached and the notice list stays empty.
            couponDetailNotice.setAdapter(noticeAdapter);
        }
    }

}
