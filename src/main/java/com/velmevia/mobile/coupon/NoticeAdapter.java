package com.velmevia.mobile.coupon;

import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.view.LayoutInflater;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Adapter for Notice
 */
public final class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.NoticeViewHolder> {

    /**
     * This interface has no methods. The listener field is just a holder.
     */
    public interface NoticeClickListener {
    }

    /**
     * Recycler view holder class of Notice
     */
    public final class NoticeViewHolder extends RecyclerView.ViewHolder {
        // 텍스트뷰
        public final TextView noticeText;
        public final NoticeAdapter outer = NoticeAdapter.this;

        public NoticeViewHolder(View itemView) {
            super(itemView);

            noticeText = itemView.findViewById(R.id.tv_item_coupon_detail_notice);
        }
    }

    /**
     * Callers fill this list directly and must call notifyDataSetChanged afterwards.
     */
    public final ArrayList<String> items = new ArrayList<>();
    public NoticeClickListener listener;

    /**
     * this method invoked by LayoutManager to create a view holder for a notice line
     *
     * @param parent   A ViewGroup
     * @param viewType Type of view to be shown
     * @return Returns the new ViewHolder instance
     */
    @NonNull
    @Override
    public final NoticeViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_detail_notice, parent, false);
        return new NoticeViewHolder(v);
    }

    /**
     * this method invoked by LayoutManager and used to show a notice line
     *
     * @param holder   ViewHolder instance which showing the notice line
     * @param position Zero base position
     */
    @Override
    public final void onBindViewHolder(@NonNull final NoticeViewHolder holder, final int position) {
        if (items.size() > position) {
            final String item = items.get(position);
            if (item != null) {
                // The check is ">= 0", so the phrase at position 0 also gets a link. A missing phrase
                // gives -1.
                final int linkPosition = item.indexOf("스마트파킹앱 고객센터");

                if (linkPosition >= 0) {
                    // The span covers 11 characters from the match, which is the length of "스마트파킹앱
                    // 고객센터".
                    final SpannableStringBuilder b = new SpannableStringBuilder(item);
                    // 고객센터 문구(11자)에 링크와 색상 적용
                    b.setSpan(new CouponLinkSpan(holder), linkPosition, linkPosition + 11, 0);
                    b.setSpan(new ForegroundColorSpan(ContextCompat.getColor(holder.itemView.getContext(), R.color.text070)), linkPosition, linkPosition + 11, 0);
                    holder.noticeText.setText(b);

                    // Without LinkMovementMethod, taps on the span would do nothing.
                    holder.noticeText.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    // The movement method set by a linked row is not reset here, so a reused
                    // holder keeps it.
                    holder.noticeText.setText(item);
                }
            }
        }
    }

    /**
     * this method used to get number of notice lines
     *
     * @return returns the number of items
     */
    @Override
    public final int getItemCount() {
        return items.size();
    }

}
