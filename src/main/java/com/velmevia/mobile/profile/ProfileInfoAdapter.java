/*
 * Backs the profile info list with four fixed rows, built in the constructor with empty content
 * and no flag. Binding reads a row's title, content and flag and chooses a muted no-data style
 * when content is null, or a stronger style otherwise. Each view holder registers its click
 * handler once, at creation.
 */
package com.velmevia.mobile.profile;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.view.LayoutInflater;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;

import app.common.ViewUtils;
import profile.ProfileClickListener;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public final class ProfileInfoAdapter extends RecyclerView.Adapter {
    /**
     * The order of the adds fixes the row positions: 0 email, 1 phone, 2 car, 3 card.
     */
    public final ArrayList<InfoItem> profileItems = new ArrayList<>();
    public ItemClickListener itemClickListener;

    public ProfileInfoAdapter() {
        InfoItem emailInfo = new InfoItem();
        emailInfo.type = InfoItem.InfoType.EMAIL;
        emailInfo.title = "이메일 주소";
        // The empty string, unlike null, is shown as blank text in the normal style instead of the
        // no-data message.
        emailInfo.content = "";
        emailInfo.flag = null;
        profileItems.add(emailInfo);

        InfoItem phoneInfo = new InfoItem();
        phoneInfo.type = InfoItem.InfoType.PHONE;
        phoneInfo.title = "휴대폰 번호";
        phoneInfo.content = "";
        phoneInfo.flag = null;
        profileItems.add(phoneInfo);

        InfoItem carInfo = new InfoItem();
        carInfo.type = InfoItem.InfoType.CAR;
        carInfo.title = "차량번호";
        carInfo.content = "";
        carInfo.flag = null;
        profileItems.add(carInfo);

        InfoItem cardInfo = new InfoItem();
        cardInfo.type = InfoItem.InfoType.CARD;
        cardInfo.title = "카드 번호";
        cardInfo.content = "";
        cardInfo.flag = null;
        profileItems.add(cardInfo);
    }

    @Override
    public int getItemCount() {
        // The row count comes from the number of InfoType values, not from profileItems; positions
        // with no matching item are left unbound by the size check in onBindViewHolder.
        return InfoItem.InfoType.values().length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProfileInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_info, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProfileInfoViewHolder viewHolder = (ProfileInfoViewHolder) holder;
        if (profileItems.size() <= position) return;
        InfoItem item = profileItems.get(position);
        String title = item.title;
        String content = item.content;
        String flag = item.flag;

        viewHolder.titleView.setText(title);
        Context context = viewHolder.itemView.getContext();
        ViewUtils.FontWeight fontWeight;
        int colorId;
        // A null content is replaced with the no-data string in regular weight and the main050
        // color; any other value, including an empty one, uses medium weight and text090.
        if (content == null) {
            content = context.getString(R.string.profile_main_info_no_data);
            fontWeight = ViewUtils.FontWeight.REGULAR;
            colorId = R.color.main050;
        } else {
            fontWeight = ViewUtils.FontWeight.MEDIUM;
            colorId = R.color.text090;
        }
        TextView contentView = viewHolder.contentView;
        contentView.setText(content);
        contentView.setTextColor(ContextCompat.getColor(context, colorId));
        // The text passed here is the one actually displayed, so the substituted no-data string is
        // used when content was null.
        Typeface typeface = ViewUtils.getTypeface(context, content, fontWeight);
        contentView.setTypeface(typeface);
        // A null flag clears the flag view's text.
        viewHolder.flagView.setText(flag);
    }

    public interface ItemClickListener {

    }

    public final class ProfileInfoViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView contentView;
        public final TextView flagView;
        public final ProfileInfoAdapter outer = ProfileInfoAdapter.this;

        public ProfileInfoViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_item_profile_title);
            contentView = itemView.findViewById(R.id.tv_item_profile_content);
            flagView = itemView.findViewById(R.id.tv_item_profile_flag);
            // The listener is attached once per holder rather than on each bind, and it receives
            // the holder itself instead of a fixed position.
            itemView.setOnClickListener(new ProfileClickListener(0, this));
        }
    }
}
