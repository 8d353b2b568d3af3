/*
 * Binds a list of coupons into RecyclerView rows and opens a detail screen when a row is tapped.
 * The owner fills the public coupons list, sets thumbnailLoader and, if taps should work,
 * listener. onCreateViewHolder inflates a row, and onBindViewHolder reads the coupon at that
 * position to fill the discount title, coupon name, remaining count, validity period, thumbnail
 * and status stamp. The row's click handler looks the same position up again and passes that
 * coupon, wrapped with Parceler, to CouponDetailActivity. Item count, ids, binding and clicks all
 * read the same coupons list, so any change to it must be followed by the usual notify calls.
 */
package com.velmevia.mobile.coupon;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.view.LayoutInflater;
import formatting.AmountFormat;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ViewUtils;
import app.ui.support.DebouncedClickListener;

import com.bumptech.glide.RequestManager;
import com.velmevia.mobile.R;
import com.velmevia.mobile.network.impl.coupon.Coupons;
import com.velmevia.mobile.network.impl.coupon.CouponsImg;
import com.velmevia.mobile.network.impl.coupon.CouponsPricing;
import com.velmevia.mobile.network.impl.coupon.CouponsThumbnail;
import com.velmevia.mobile.network.impl.coupon.CouponsUsage;

import coupon.CouponNotificationListener;
import coupon.CouponStatus;

import app.util2.DateFormatUtil;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Adapter for recycler view containing coupons
 */

public final class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {

    // 쿠폰 아이템 클릭할 때의 리스너
    public interface ItemClickListener {

    }

    /**
     * Recycler view holder class of Coupon
     */
    public final class CouponViewHolder extends RecyclerView.ViewHolder {

        /**
         * Square edge in pixels, read once per holder from a dimension resource and passed to
         * Glide's override so thumbnails are decoded at row size.
         */
        public final int thumbnailSize;
        public final ImageView image;
        public final TextView validDateView;
        public final TextView remainCountView;
        public final TextView titleView;
        public final TextView issuerView;
        /**
         * Status stamp whose background and visibility are reset on every bind.
         */
        public final View stampView;

        // 생성자
        public CouponViewHolder(View itemView) {
            super(itemView);

            thumbnailSize = itemView.getResources().getDimensionPixelSize(R.dimen.coupon_thumbnail);

            image = itemView.findViewById(R.id.iv_coupon_image);
            titleView = itemView.findViewById(R.id.tv_coupon_title);
            issuerView = itemView.findViewById(R.id.tv_coupon_issued_by);
            validDateView = itemView.findViewById(R.id.tv_coupon_valid_date);
            remainCountView = itemView.findViewById(R.id.tv_coupon_remain_count);

            // 딱지
            stampView = itemView.findViewById(R.id.lo_status_stamp);

            // 쿠폰 리스트 아이템 클릭 리스너
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public final void onDebouncedClick(View v) {
                    if (listener != null) {
                        // The position is read at click time rather than captured at bind time,
                        // because rows move when the list changes; RecyclerView reports -1
                        // (NO_POSITION) for a holder that is no longer bound, and the next check
                        // drops that case.
                        final int position = CouponViewHolder.this.getBindingAdapterPosition();

                        if (position < 0) return;

                        // Guards against a list that shrank after the row was laid out.
                        if (coupons.size() > position) {
                            // 쿠폰 상세 화면으로 이동
                            Coupons selected = coupons.get(position);
                            // Assumes the listener is a CouponNotificationListener. Any other
                            // ItemClickListener would make this cast throw.
                            CouponNotificationListener handler = (CouponNotificationListener) listener;
                            Activity activity = handler.activity;
                            Intent intent = new Intent(activity, CouponDetailActivity.class);
                            // CouponDetailActivity unwraps the same "coupons" key, so both sides
                            // must keep that key name in step.
                            intent.putExtra("coupons", Parcels.wrap(selected));
                            // With CLEAR_TOP, activities above an existing detail screen in the
                            // task are closed instead of another copy being stacked on top.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    /**
     * Must be assigned before the first bind, since binding calls it without a null check.
     */
    public RequestManager thumbnailLoader;
    /**
     * Read by position in getItemCount, getItemId, binding and clicks; callers change it directly.
     */
    public final ArrayList<Coupons> coupons = new ArrayList<>();
    /**
     * Only consulted on click; while it is null, taps do nothing.
     */
    public ItemClickListener listener;


    @Override
    public final long getItemId(int position) {
        // Uses the coupon's own id; a position past the end of the list throws from ArrayList.get.
        return coupons.get(position).id;
    }


    // 뷰 만들기
    @NonNull
    @Override
    public final CouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_list, parent, false);
        return new CouponViewHolder(v);
    }


    // 데이터 출력
    @Override
    public final void onBindViewHolder(@NonNull CouponViewHolder holder, final int position) {
        // Skips binding when the position is outside the list, leaving the row as it was.
        if (coupons.size() > position) {
            Coupons item = coupons.get(position);

            // A coupon without usage is shown with no remaining count and no validity period.
            CouponsUsage usage = item.usage;
            // 잔여 쿠폰 수
            int remainCount = usage != null ? usage.remainingCount : 0;
            CouponStatus status;
            try {
                // valueOf throws IllegalArgumentException for an unknown name and
                // NullPointerException for null; both fall back to NONE, so an unexpected status
                // still binds.
                status = CouponStatus.valueOf(item.status);
            } catch (IllegalArgumentException | NullPointerException e) {
                status = CouponStatus.NONE;
            }
            int originalCount = usage != null ? usage.originalCount : 0;

            TextView remainCountView = holder.remainCountView;
            // 잔여 쿠폰 수가 0보다 크고, 상태가 AVAILABLE 이고, 최초 쿠폰 수가 1이 아닐 경우
            if (remainCount > 0 && status == CouponStatus.AVAILABLE && originalCount != 1) {
                // For example, 3 remaining of 5 on an AVAILABLE coupon shows "잔여 3회"; an original
                // count of 1000 or more shows "무제한" whatever remains; a single-use coupon with
                // original count 1 never shows a count.
                ViewUtils.setVisible(remainCountView, true);
                // 1000회 이상은 무제한
                if (originalCount >= 1000) {
                    remainCountView.setText("무제한");
                } else {
                    remainCountView.setText(String.format(Locale.getDefault(), "잔여 %d회", remainCount));
                }
            } else {
                ViewUtils.setVisible(remainCountView, false);
            }

            //쿠폰 할인금액 표시
            CouponsPricing pricing = item.pricing;
            // A null pricing clears the title view, so a recycled row does not keep the previous
            // coupon's title.
            if (pricing != null) {
                String pricingString;
                if ("STATIC".equalsIgnoreCase(pricing.type)) {
                    pricingString = AmountFormat.priceText(pricing.discountPrice);
                } else {
                    // Ratio coupons hold a fraction rounded to a whole percent: 0.15 becomes "15%"
                    // and 0.125 rounds up to "13%".
                    pricingString = (Math.round(pricing.discountRatio * 100)) + "%";
                }

                holder.titleView.setText(String.format("%s 할인권", pricingString));
            } else {
                holder.titleView.setText("");
            }

            //쿠폰이름
            holder.issuerView.setText(item.name);

            // Both stay null when usage is missing, and the expression below then skips parsing
            // and yields an empty period.
            String startDateString = usage != null ? usage.startAt : null;
            String endDateString = usage != null ? usage.endAt : null;

            //쿠폰 유효기간
            final String validDate = usage == null ? "" : DateFormatUtil.formatDateRange(DateFormatUtil.parseDate(startDateString, 7),
                    DateFormatUtil.parseDate(endDateString, 7), false);
            // An empty period also clears the recycled text.
            if (!TextUtils.isEmpty(validDate)) {
                holder.validDateView.setText(String.format("%s까지", validDate));
            } else {
                holder.validDateView.setText("");
            }


            //쿠폰 이미지
            CouponsImg img = item.img;
            CouponsThumbnail thumbnail = img != null ? img.thumbnail : null;
            if (thumbnail != null) {
                // The placeholder shows while loading, and the override decodes the image at the
                // thumbnailSize square.
                thumbnailLoader.load(thumbnail.file_name).placeholder(R.drawable.img_coupon_thumbnail_default)
                        .override(holder.thumbnailSize, holder.thumbnailSize).into(holder.image);
            } else {
                // Cancels any request still pending from this row's previous coupon, so it cannot
                // overwrite the default image set next.
                thumbnailLoader.clear(holder.image);
                holder.image.setImageResource(R.drawable.img_coupon_thumbnail_default);
            }

            // 상태별 스탬프 배경
            int stampResource = Integer.MIN_VALUE;
            // Ordinals 1, 2 and 3 pick the used, expired and disabled stamps; any other ordinal
            // keeps the MIN_VALUE marker and hides the stamp.
            switch (status.ordinal()) {
                case 1:
                    stampResource = R.drawable.box_stamp_used;
                    break;

                case 2:
                    stampResource = R.drawable.box_stamp_expire;
                    break;

                case 3:
                    stampResource = R.drawable.box_stamp_disable;
                    break;

                default:
                    break;
            }

            View stampView = holder.stampView;
            // The background changes only when a stamp was chosen, but visibility is reset every
            // time so a recycled row loses an earlier stamp.
            if (stampResource != Integer.MIN_VALUE) stampView.setBackgroundResource(stampResource);
            ViewUtils.setVisible(stampView, (stampResource != Integer.MIN_VALUE));


        }
    }

    /**
     * this method used to get number of coupons in the list
     *
     * @return returns the number of items
     */
    @Override
    public final int getItemCount() {
        // Counts every entry in coupons, including any that binding skips.
        return coupons.size();
    }

}
