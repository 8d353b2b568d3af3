/*
 * Fills a list of key and value rows in which the value text is parsed as HTML. setItems copies
 * the given entries into items and redraws the whole list. Binding renders each value through
 * Html.fromHtml. When the result has URL spans, the value view is made to react to touches on
 * those links.
 */
package app.ticket;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.data.network.model.payment.autopay.ContentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 자동결제 가격 정보 리스트
 * */
public final class PriceInfoAdapter extends RecyclerView.Adapter {
    /**
     * Holds the rows being shown, and setItems fills it.
     */
    public final ArrayList<ContentInfo> items = new ArrayList<>();

    public void setItems(List<ContentInfo> entries) {
        // Clears first, so a null or empty argument leaves the list empty instead of keeping the
        // old rows.
        items.clear();
        if (entries != null && !entries.isEmpty()) {
            items.addAll(entries);
        }
        // Redraws every row, because the whole list may have changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PriceInfoViewHolder viewHolder = (PriceInfoViewHolder) holder;
        // Skips binding when position is past the end of items.
        if (items.size() <= position) return;

        ContentInfo item = items.get(position);

        // 키 표시
        String key = item.key;
        viewHolder.keyView.setText(key);

        // 값 표시
        String value = item.value;
        // Turns HTML markup in the value into styled text, for example an anchor tag becomes a
        // URLSpan over its link text.
        Spanned spannedHtml = Html.fromHtml(value);
        SpannableStringBuilder span = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urlSpans = span.getSpans(0, spannedHtml.length(), URLSpan.class);

        if (urlSpans != null && urlSpans.length > 0) {
            // URL 이 존재하면 링크 효과 설정

            for (URLSpan urlSpan : urlSpans) {
                int spanStart = span.getSpanStart(urlSpan);
                int spanEnd = span.getSpanEnd(urlSpan);
                // Sets each URL span again over its own range with exclusive-exclusive flags, so
                // text typed at either edge of the link would not join it.
                span.setSpan(urlSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            viewHolder.valueView.setText(span);
            // LinkMovementMethod lets taps on a URL span open the link, and plain text needs no
            // such method.
            viewHolder.valueView.setMovementMethod(LinkMovementMethod.getInstance());

        } else {
            // URL 정보가 없는경우 링크 효과 없이 처리
            viewHolder.valueView.setText(span);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_auto_pay_detail_price_info, parent, false);
        return new PriceInfoViewHolder(view);
    }

    // 결제 정보 ViewHolder
    public final class PriceInfoViewHolder extends RecyclerView.ViewHolder {

        public final TextView keyView;
        public final TextView valueView;

        public PriceInfoViewHolder(View itemView) {
            super(itemView);
            keyView = (TextView) itemView.findViewById(R.id.tv_auto_pay_price_info_key);
            valueView = (TextView) itemView.findViewById(R.id.tv_auto_pay_price_info_value);
        }
    }

}
