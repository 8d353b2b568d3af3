/*
 * Renders the information sections of a parking-lot detail screen, each one a title above a nested
 * list of key/value rows. setSections filters the incoming array by title and lot kind, stores the
 * kind in parkingKind and refreshes the list. onBindViewHolder then rewrites some titles and row
 * orders and gives each section a fresh ContentAdapter. The nested adapter reads parkingKind and
 * listener from this outer adapter through its holder, at bind and tap time, so the current values
 * are used, not copies.
 */
package app.details;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.main.maps.model.PoiType;
import com.velmevia.mobile.network.impl.v3.models.ContentItem;
import com.velmevia.mobile.network.impl.v3.models.SectionItem;

import app.common.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import androidx.core.content.ContextCompat;
import app.ui.support.DividerItemDecoration;

public final class SectionAdapter extends RecyclerView.Adapter {

    /**
     * Filtered list of the sections to show. setSections clears it and refills it.
     */
    public final ArrayList<SectionItem> sections = new ArrayList<>();

    /**
     * Set by setSections. Read at bind and click time to vary the titles, the filtering and how
     * value rows behave.
     */
    public PoiType parkingKind;

    public SectionListener listener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_parking_lot_details_info_section, parent, false);
        return new SectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SectionViewHolder holder_ = (SectionViewHolder) holder;
        // Positions past the list and null sections are skipped, so such a row keeps whatever it
        // showed before.
        if (sections.size() > position) {
            SectionItem item = sections.get(position);
            if (item != null) {
                String rawTitle = item.title;
                // The rows are copied into an ArrayList so their order can change without touching
                // the section's own array.
                ArrayList<ContentItem> contents = new ArrayList<>();
                ContentItem[] items = item.contents;
                if (items != null) {
                    contents.addAll(Arrays.asList(items));
                }
                String title = rawTitle;
                if (title != null) {
                    // Titles are rewritten only on an exact match. "일주차" and "월주차" get "요금"
                    // appended, so "월주차" becomes "월주차요금".
                    if ("일주차".equals(title) || "월주차".equals(title)) {
                        title = String.format("%s요금", title);
                    } else if ("운영시간".equals(title)) {
                        if (!contents.isEmpty()) {
                            // Only the first row is checked. If its key is "일요일", rotating by -1
                            // moves it to the end, so [일요일, 월요일, 화요일] becomes [월요일, 화요일, 일요일]. Any
                            // other order is left alone.
                            if ("일요일".equals(contents.get(0).key)) {
                                Collections.rotate(contents, -1); // 일요일을 맨 뒤로 이동
                            }
                        }
                    } else if (parkingKind == PoiType.EV && "할인정보".equals(title)) {
                        // Reached only for EV lots whose title is "할인정보"; that title then shows as
                        // "주차요금 할인정보".
                        title = String.format("주차요금 %s", title);
                    }
                }

                holder_.titleView.setText(title);
                // A new ContentAdapter is made on every bind, so the nested rows always match this
                // section. Each adapter copies its rows once, when it is constructed.
                holder_.contentList.setAdapter(holder_.new ContentAdapter(contents));
                // Adds the divider only once, so a recycled holder keeps a single decoration.
                if (holder_.contentList.getItemDecorationCount() == 0) {
                    holder_.contentList.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.divider_border_opacity_40), 1));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    /**
     * Replaces all sections and the kind together; a null items array just clears the list. Null
     * entries are dropped. A title containing "개방" is kept only if some row has a non-null value
     * other than "해당항목없음". EV lots drop every title containing "요금". Sections with a null title
     * pass both filters.
     */
    public void setSections(SectionItem[] items, PoiType kind) {
        parkingKind = kind;
        sections.clear();
        if (items != null) {
            for (SectionItem item : items) {
                if (item != null) {
                    String title = item.title;
                    if (title != null) {
                        if (title.contains("개방")) {
                            // 내용이 모두 "해당항목없음"이면 섹션을 숨김
                            boolean add = false;
                            ContentItem[] contents = item.contents;
                            // A null contents array leaves add false, so that section is dropped.
                            if (contents != null) {
                                for (ContentItem content : contents) {
                                    if (content.value != null && !content.value.equals("해당항목없음")) {
                                        add = true;
                                        break;
                                    }
                                }
                            }
                            if (!add) {
                                continue;
                            }
                        }

                        if (parkingKind == PoiType.EV && title.contains("요금")) {
                            continue;
                        }
                    }

                    sections.add(item);
                }
            }
        }
        // A full refresh is used because the list may shrink or change completely.
        notifyDataSetChanged();
    }

    public interface SectionListener {
        void onSectionClick();
    }

    public final class SectionViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final RecyclerView contentList;

        public SectionViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_item_details_info_title);
            contentList = itemView.findViewById(R.id.rv_item_details_info_content);
            contentList.setNestedScrollingEnabled(false);
        }

        /**
         * Lets the nested ContentAdapter reach this outer adapter's parkingKind and listener.
         */
        final SectionAdapter sectionAdapter() {
            return SectionAdapter.this;
        }

        /**
         * Declared inside the holder, so each instance is tied to one SectionViewHolder and,
         * through it, to one SectionAdapter.
         */
        public final class ContentAdapter extends RecyclerView.Adapter {
            public final ArrayList<ContentItem> contents = new ArrayList<>();

            /**
             * Copies the given rows, so later changes to the caller's list do not affect this
             * adapter.
             */
            public ContentAdapter(ArrayList<ContentItem> contentItems) {
                contents.addAll(contentItems);
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View view = inflater.inflate(R.layout.item_parking_lot_details_info_content, parent, false);
                return new ContentViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (contents.size() > position) {
                    ContentItem item = contents.get(position);
                    ContentViewHolder holder_ = (ContentViewHolder) holder;
                    Context context = holder_.itemView.getContext();

                    String key;
                    // A row without a key shows its value alone, aligned to the start. A keyed row
                    // shows the key and pushes the value to the end. Both branches set visibility
                    // and gravity, so a recycled row never keeps the other layout.
                    if (TextUtils.isEmpty((key = item.key))) {
                        holder_.keyView.setVisibility(View.GONE);
                        holder_.valueView.setGravity(Gravity.START);
                    } else {
                        holder_.keyView.setText(key);
                        holder_.keyView.setVisibility(View.VISIBLE);
                        holder_.valueView.setGravity(Gravity.END);
                    }

                    // This listener is installed on every bind, and parkingKind and listener are
                    // read when the tap happens. Taps are ignored for shared lots or when no
                    // listener is set. setOnClickListener also makes the view clickable, so the
                    // setClickable call below must come after it to decide the final state.
                    holder_.valueView.setOnClickListener(view -> {
                        SectionAdapter adapter = holder().sectionAdapter();
                        SectionListener listener = adapter.listener;
                        boolean shared = adapter.parkingKind == PoiType.SHARE;
                        if (listener != null && !shared) {
                            listener.onSectionClick();
                        }
                    });

                    String value = item.value;
                    String noneText = context.getString(R.string.details_parking_lot_info_value_none);
                    // A value counts as empty when it is null, "", or equal to the localized none
                    // text. A value matching that string is treated exactly like a missing one.
                    boolean empty = TextUtils.isEmpty(value) || value.equals(noneText);
                    PoiType kind = holder().sectionAdapter().parkingKind;
                    String text;
                    // Empty rows on non-shared lots show an edit prompt. On shared lots an empty
                    // value is used as-is, and a null value is shown as blank.
                    if (kind != PoiType.SHARE && empty) {
                        text = context.getString(R.string.details_parking_lot_empty_info_edit_text);
                    } else {
                        // Puts pipe-separated parts on separate lines and drops a space at the
                        // start of a line. "A | B" becomes A and B on two lines, and a line break
                        // followed by a space loses that space.
                        text = value == null ? "" : value.replace(" | ", "\n").replace("\n ", "\n");
                    }

                    // Only empty rows on non-shared lots accept taps, which matches the rows that
                    // show the edit prompt.
                    holder_.valueView.setClickable(holder().sectionAdapter().parkingKind != PoiType.SHARE && empty);
                    // activated is true whenever the value is non-empty, whatever the lot kind.
                    holder_.valueView.setActivated(!empty);
                    holder_.valueView.setText(text);
                    // The typeface is chosen from the final text, after the prompt or the
                    // line-break substitution.
                    holder_.valueView.setTypeface(ViewUtils.getTypeface(context, text, ViewUtils.FontWeight.REGULAR));
                }
            }

            @Override
            public int getItemCount() {
                return contents.size();
            }

            /**
             * Gives this content adapter access to its enclosing SectionViewHolder.
             */
            private SectionViewHolder holder() {
                return SectionViewHolder.this;
            }

            public final class ContentViewHolder extends RecyclerView.ViewHolder {
                public final TextView keyView;
                public final TextView valueView;

                public ContentViewHolder(@NonNull View itemView) {
                    super(itemView);
                    keyView = itemView.findViewById(R.id.tv_details_info_content_title);
                    valueView = itemView.findViewById(R.id.tv_details_info_content_data);
                }
            }
        }
    }
}
