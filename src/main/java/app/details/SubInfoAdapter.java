/*
 * Shows a row of short entries: text, or a tinted icon when the text is empty. rebuildList
 * combines the fixed slots headInfo, firstInfo, priceInfo and noticeInfo with the pool allInfos
 * into items. items is the only list the adapter draws from, so setting the slots or the pool
 * shows nothing until rebuildList runs. Each entry is coloured with the colour resource held in
 * its SubInfo.
 */
package app.details;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;

import app.common.ViewUtils;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public final class SubInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Gap between neighbouring entries. The outer edge of the first entry and of the last entry
     * gets none.
     */
    public static final int itemPadding = ViewUtils.dpToPx(6.f);

    public final ArrayList<SubInfo> items = new ArrayList<>();
    /**
     * Pool that rebuildList copies from. The adapter itself never changes it.
     */
    public final ArrayList<SubInfo> allInfos = new ArrayList<>();

    @Nullable
    public SubInfo firstInfo, priceInfo, headInfo, noticeInfo;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 포지션이 아이템 갯수보다 작아야 함
        if (items.size() > position) {
            SubInfo value = items.get(position);
            // info_image 일 때
            if (value != null && TextUtils.isEmpty(value.infoText)) {
                return 2;
            }
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (items.size() > position) {
            if (viewHolder instanceof SubInfoTextHolder) {
                SubInfoTextHolder holder = (SubInfoTextHolder) viewHolder;
                SubInfoAdapter adapter = holder.adapter();
                // With three entries the start/end paddings are 0/6dp, 6dp/6dp and 6dp/0. A lone
                // entry is both first and last, so it gets 0/0.
                int startPadding = position == 0 ? 0 : itemPadding;
                int endPadding = position == adapter.getItemCount() - 1 ? 0 : itemPadding;
                holder.textView.setPadding(startPadding, 0, endPadding, 0);
                // 포지션이 아이템들 보다 작아야함
                if (adapter.getItemCount() > position) {
                    SubInfo subInfo = adapter.items.get(position);
                    if (subInfo != null) {
                        holder.textView.setText(subInfo.infoText);
                        // infoColor is a colour resource id, resolved against the row's context
                        // here.
                        holder.textView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), subInfo.infoColor));
                    }
                }
            } else if (viewHolder instanceof SubInfoImageHolder) {
                SubInfoImageHolder holder = (SubInfoImageHolder) viewHolder;
                int adapterSize = holder.adapter().getItemCount();
                int startPadding = position == 0 ? 0 : itemPadding;
                int endPadding = position == adapterSize - 1 ? 0 : itemPadding;
                holder.imageView.setPadding(startPadding, 0, endPadding, 0);
                SubInfo subInfo = holder.adapter().items.get(position);
                if (subInfo != null) {
                    Drawable resDrawable = ContextCompat.getDrawable(holder.itemView.getContext(), 0);
                    if (resDrawable != null) {
                        DrawableCompat.setTint(resDrawable, ContextCompat.getColor(holder.itemView.getContext(), subInfo.infoColor));
                        holder.imageView.setImageDrawable(resDrawable);
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        if (viewType == 2) {
            return new SubInfoImageHolder(inflater.inflate(R.layout.item_details_sub_info_image, viewGroup, false));
        }
        return new SubInfoTextHolder(inflater.inflate(R.layout.item_details_sub_info, viewGroup, false));
    }

    /**
     * Rebuilds items in this order. When show is true: headInfo, then firstInfo. When show is
     * false and isHome holds: the "거주자우선" entries. Then priceInfo and noticeInfo. Then, if show is
     * false or isHome holds, up to three pool entries, plus a "+N" entry for the rest.
     */
    public void rebuildList(boolean show) {
        // isHome holds only when headInfo exists and its text is exactly "공유".
        final boolean isHome = headInfo != null && "공유".equals(headInfo.infoText);
        ArrayList<SubInfo> temps = new ArrayList<>();
        ArrayList<SubInfo> infos = new ArrayList<>(allInfos);
        if (show) {
            // headInfo leads the list when it is set.
            if (headInfo != null) {
                temps.add(0, headInfo);
            }
            if (firstInfo != null) {
                temps.add(firstInfo);
            }
        } else if (isHome) {
            // Matching entries go ahead of price and notice and are removed from infos so they are
            // not listed twice. The loop iterates allInfos while removing from the copy, which
            // avoids a ConcurrentModificationException.
            for (SubInfo subInfo : allInfos) {
                if ("거주자우선".equals(subInfo.infoText)) {
                    temps.add(subInfo);
                    infos.remove(subInfo);
                }
            }
        }
        if (priceInfo != null) {
            temps.add(priceInfo);
        }
        if (noticeInfo != null) {
            temps.add(noticeInfo);
        }
        if (!show || isHome) {
            for (int i = 0; i < infos.size(); i++) {
                // Caps the pool at three. With five remaining entries, three are shown followed by
                // a gray "+2"; with exactly three, no counter is added. Null entries among the
                // first three are skipped but still use up a slot, and they count toward N.
                if (i == 3) {
                    temps.add(new SubInfo("+" + (infos.size() - 3), R.color.gray_text_color));
                    break;
                }
                SubInfo subInfo = infos.get(i);
                if (subInfo != null) {
                    temps.add(subInfo);
                }
            }
        }
        // temps is built completely first, then swapped into items with one full refresh.
        items.clear();
        items.addAll(temps);
        notifyDataSetChanged();
    }

    public final class SubInfoTextHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public SubInfoTextHolder(@NonNull View view) {
            super(view);
            textView = view.findViewById(R.id.tv_details_sub_info);
        }

        final SubInfoAdapter adapter() {
            return SubInfoAdapter.this;
        }
    }

    public final class SubInfoImageHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public SubInfoImageHolder(@NonNull View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_details_sub_info);
        }

        final SubInfoAdapter adapter() {
            return SubInfoAdapter.this;
        }
    }

    /**
     * An inner, non-static class, so each instance needs an adapter. Inside the adapter, new
     * SubInfo(...) works; outside code must write adapter.new SubInfo(...).
     */
    public final class SubInfo {
        public final @ColorRes
        int infoColor;
        public final String infoText;

        public SubInfo(String info, @ColorRes int colorInt) {
            this.infoText = info;
            this.infoColor = colorInt;
        }

        @Override
        public String toString() {
            return "SubInfo{" +
                    "infoText='" + infoText + '\'' +
                    ", infoColor=" + infoColor +
                    '}';
        }
    }
}
