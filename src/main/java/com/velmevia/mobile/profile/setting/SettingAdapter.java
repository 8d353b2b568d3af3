/*
 * Lists one row per SettingItem constant, in declaration order. For each row it binds the title,
 * an optional value text, an arrow and an update badge. Values are read from AppPreferences on
 * every bind, so notifyDataSetChanged refreshes them. Each view holder attaches a ClickDispatcher
 * to its row. listener holds a SettingItemListener, whose only method takes a SettingItem.
 */
package com.velmevia.mobile.profile.setting;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;

import java.util.ArrayList;
import java.util.Arrays;

import app.common.AppPreferences;
import app.common.ViewUtils;

import app.profile.settings.SettingItem;

import app.cymerio.ClickDispatcher;

public final class SettingAdapter extends RecyclerView.Adapter {

    public final ArrayList<SettingItem> items = new ArrayList<>();
    public final AppPreferences preferences;
    public SettingItemListener listener;

    public SettingAdapter(Context context) {
        // The row order is fixed here by SettingItem.values(), and the bind logic keys off
        // ordinals 0 and 1, so reordering the enum changes which rows show the version and
        // navigation values.
        items.addAll(Arrays.asList(SettingItem.values()));
        // AppPreferences gets the application context, not the context passed in.
        preferences = new AppPreferences(context.getApplicationContext());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_list, parent, false);
        return new SettingViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SettingViewHolder item = (SettingViewHolder) holder;
        // A position past the list leaves the holder unbound.
        if (items.size() > position) {
            SettingItem setting = items.get(position);

            int titleRes = setting.titleRes;
            item.titleView.setText(titleRes);

            String value;
            int badgeVisibility;
            int ordinal = setting.ordinal();
            // first item shows the app version with an update badge, second the default navigation app
            if (ordinal != 0) {
                if (ordinal != 1) {
                    // Rows after the second have no value text.
                    value = null;
                } else {
                    // If the key was never stored, the row falls back to a fixed default label.
                    value = preferences.prefs.getString("naviDefaultSetting", "선택안함");
                }
                badgeVisibility = View.GONE;
            } else {
                // The badge shows only when the stored latest version reports the Android build as
                // outdated; the other rows never show it.
                badgeVisibility = preferences.getLatestVersion().isAndroidVerOutdated() ? View.VISIBLE : View.GONE;
                value = "3.3.4";
            }
            // visible is true when there is no value text, and the code then hides the value and
            // shows the arrow. For example, ordinal 1 with a stored value shows the text and hides
            // the arrow, while ordinal 2 shows only the arrow.
            boolean visible = TextUtils.isEmpty(value);
            item.valueView.setVisibility(visible ? View.GONE : View.VISIBLE);
            item.arrowView.setVisibility(visible ? View.VISIBLE : View.GONE);
            item.valueView.setText(value);
            // getTypeface receives the value text, which is null for rows without one.
            item.valueView.setTypeface(ViewUtils.getTypeface(item.itemView.getContext(), value, ViewUtils.FontWeight.REGULAR));
            item.badgeView.setVisibility(badgeVisibility);
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public interface SettingItemListener {
        void onSettingItemClick(SettingItem item);
    }

    /**
     * 설정항목 뷰홀더
     *
     * @see R.id#tv_setting_title
     * @see R.id#iv_setting_link_arrow
     * @see R.id#tv_setting_value
     * @see R.id#tv_setting_badge
     */
    public final class SettingViewHolder extends RecyclerView.ViewHolder {

        public static final int DEFAULT_VALUE = 0;

        public final TextView titleView, valueView, badgeView;
        public final ImageView arrowView;

        public SettingViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_setting_title);
            badgeView = view.findViewById(R.id.tv_setting_badge);
            valueView = view.findViewById(R.id.tv_setting_value);
            arrowView = view.findViewById(R.id.iv_setting_link_arrow);

            // The click handler is attached once per holder when it is created, not on each bind.
            view.setOnClickListener(new ClickDispatcher(8, this));
        }
    }
}
