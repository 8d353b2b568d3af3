/*
 * Shows parking-lot search results as list rows and turns a tap on a row into a chosen result. The
 * adapter supplies the row layout and a view holder. The holder finds its text views once in
 * initView, and bindItem fills them from a SearchItemViewModel each time a row is bound. A
 * debounced tap reads the adapter's public listener, takes the SearchActivity from it and picks
 * the item at the row's position in the activity's parkinglotVmList, so that list must stay in
 * step with the rows on screen.
 */
package com.velmevia.mobile.main.search;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import formatting.AmountFormat;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.velmevia.mobile.R;

import app.common.ViewUtils;
import app.diffadapter.DiffItem;
import app.diffadapter.ItemViewHolder;
import app.diffadapter.SimpleDiffAdapter;
import app.search.SearchItemViewModel;
import app.search.SearchViewModel;
import app.ui.support.DebouncedClickListener;
import app.ui.support.TypefaceSpan;

import java.util.ArrayList;

public final class ParkinglotAdapter extends SimpleDiffAdapter<SearchItemViewModel> {
    /**
     * Set from outside; while it is null, row taps do nothing. The click handler casts it to
     * app.search.ClearFocusListener, so any other implementation throws ClassCastException on the
     * first tap.
     */
    public OnParkinglotClickListener listener;

    public interface OnParkinglotClickListener {

    }

    @Override
    @NonNull
    public final ItemViewHolder<SearchItemViewModel> createItemHolder(@NonNull View view, int type) {
        return new ParkinglotViewHolder(this, view);
    }

    @Override
    public final int getLayoutId(int type) {
        return R.layout.item_search_parkinglot;
    }

    public static final class ParkinglotViewHolder extends ItemViewHolder<SearchItemViewModel> {
        private final ParkinglotAdapter adapter;
        public TextView titleView;
        public TextView addressView;
        public TextView ticketInfoView;

        public ParkinglotViewHolder(@NonNull ParkinglotAdapter adapter, @NonNull View itemView) {
            super(itemView);
            this.adapter = adapter;
        }

        @Override
        public final void initView(@NonNull View itemView) {
            titleView = itemView.findViewById(R.id.tv_item_search_parkinglot_title);
            addressView = itemView.findViewById(R.id.tv_item_search_parkinglot_address);
            ticketInfoView = itemView.findViewById(R.id.tv_item_search_ticket_info);

            // Attached once per holder rather than on each bind; the listener resolves the
            // position at click time, so it stays correct after rows move.
            itemView.setOnClickListener(new ParkinglotClickListener(this));
        }

        @Override
        public final void bindItem(@NonNull DiffItem item) {
            SearchItemViewModel vm = (SearchItemViewModel) item;

            // 주차장 이름, 주소 갱신
            titleView.setText(vm.name);
            addressView.setText(vm.address);

            // 판매 티켓 정보 갱신
            SpannableStringBuilder sb = new SpannableStringBuilder();
            // For 3 tickets the row reads "<name> <price> 외 2종 판매 중"; for 1 ticket the "외 … 종"
            // part is left out.
            int count = vm.ticketCount;
            // With no tickets the text is not rebuilt and the row is hidden below, so earlier text
            // is never shown.
            if (count > 0) {
                String name = vm.ticketName;
                String priceName = AmountFormat.priceText(vm.ticketPrice);
                String tag = String.format("%s %s", name, priceName);
                SpannableString ticketName = new SpannableString(tag);
                Context context = this.itemView.getContext();
                int length = tag.length();
                // The medium typeface and main color cover only the name-and-price part, because
                // the spans end at tag's length before the suffix is appended; without a context
                // the same text is shown unstyled.
                if (context != null) {
                    Typeface tf = ViewUtils.getTypeface(context, ViewUtils.FontWeight.MEDIUM, true);
                    ticketName.setSpan(new TypefaceSpan(tf), 0, length, 0);
                    ticketName.setSpan(
                            new ForegroundColorSpan(ContextCompat.getColor(context, R.color.main050)),
                            0, length, 0);
                }
                sb.append(ticketName);

                if (count > 1) {
                    sb.append(" 외 ")
                            .append(String.valueOf(count - 1))
                            .append("종");
                }

                sb.append(" 판매 중");
                ticketInfoView.setText(sb);
            }
            // Visibility is set on every bind, since holders are reused for rows with and without
            // tickets.
            ViewUtils.setVisible(ticketInfoView, count > 0);
        }

        public final class ParkinglotClickListener extends DebouncedClickListener {
            private final ParkinglotViewHolder holder;

            public ParkinglotClickListener(@NonNull ParkinglotViewHolder holder) {
                this.holder = holder;
            }

            @Override
            public final void onDebouncedClick(@NonNull View view) {
                OnParkinglotClickListener listener = holder.adapter.listener;
                if (listener == null) {
                    return;
                }

                // getBindingAdapterPosition is negative once the holder has no bound position, and
                // the size check covers a list that has shrunk since the row was drawn; either
                // case turns the tap into a no-op.
                int position = holder.getBindingAdapterPosition();
                SearchActivity activity = ((app.search.ClearFocusListener) listener).activity;
                SearchViewModel vl = activity.viewModel;
                SearchItemViewModel item;
                if (position >= 0) {
                    ArrayList<SearchItemViewModel> list = vl.parkinglotVmList;
                    item = list.size() > position ? list.get(position) : null;
                } else {
                    item = null;
                }
                if (item != null) {
                    // The pick is saved to history before the activity finishes with the item and
                    // its position.
                    activity.historyManager.addSearchHistory(item);
                    activity.finishWithResult(item, position, true);
                }
            }
        }
    }
}
