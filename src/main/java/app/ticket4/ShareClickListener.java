/*
 * Handles the share button of a DetailsSheet. It first logs an analytics event, then writes a
 * plain-text summary of the loaded place. That text goes to a ShareDialog as a string argument,
 * together with the place's coordinates, type, sequence and note. Each section of the text is
 * added only when its value is non-empty.
 */
package app.ticket4;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import formatting.AmountFormat;

import app.analytics.ScreenName;
import app.ui.support.DebouncedClickListener;
import app.util.AppHelpers;

import com.velmevia.mobile.R;
import com.velmevia.mobile.application.GlobalApplication;
import com.velmevia.mobile.main.details.model.PoiDetailViewModel;
import com.velmevia.mobile.main.maps.model.TicketValue;
import share.ShareDialog;
import app.analytics.EventName;

public final class ShareClickListener extends DebouncedClickListener {

    public final DetailsSheet detailFragment;

    public ShareClickListener(DetailsSheet detailFragment) {
        this.detailFragment = detailFragment;
    }

    @Override
    public void onDebouncedClick(View v) {
        int eventId = 22;

        Bundle params = new Bundle();
        // The parameter key is the SEND screen name with the category of event 22 appended, and
        // the same event id names the Firebase event below.
        params.putString(ScreenName.SEND.appendSuffix(EventName.category(eventId)), "전달하기");

        AppHelpers.logFragmentState(eventId, null, new StringBuilder("EventBuilder.send() --> name: "), ", params: ", params);
        GlobalApplication.firebaseAnalytics.logEvent(EventName.of(eventId, null), params);

        // 디테일 시트 소셜 공유하기
        PoiDetailViewModel lotInfo = detailFragment.parkingLot;
        androidx.fragment.app.FragmentActivity activity = detailFragment.activity;
        StringBuilder to = new StringBuilder();

        to.append(activity.getString(R.string.share_prefix));
        to.append("\n\n");
        // The name is wrapped in square brackets on its own line, for example a place named Lot A
        // gives "[Lot A]" followed by a newline.
        if (!TextUtils.isEmpty(lotInfo.getName()))  to.append("[").append(lotInfo.getName()).append("]\n");
        if (!TextUtils.isEmpty(lotInfo.address)) to.append("주소 : ").append(lotInfo.address).append("\n");
        // Operating hours end with a blank line; when the hours are empty, the ticket section
        // follows the address line directly.
        if (!TextUtils.isEmpty(lotInfo.getOperationTime())) {
            to.append("운영시간 : ").append(lotInfo.getOperationTime()).append("\n\n");
        }

        if (!lotInfo.getTickets().isEmpty()) {
            to.append("*모바일 주차권 구매 가능\n");
            // Each ticket adds one line: its name, a space, then AmountFormat's text for its
            // price.
            for (TicketValue value : lotInfo.getTickets()) {
                to.append(value.name).append(" ").append(AmountFormat.priceText(value.price)).append("\n");
            }
        }

        String fixedString = to.toString();
        double latitude = lotInfo.getLatitude();
        double longitude = lotInfo.getLongitude();
        String typeCode = lotInfo.getTypeCode();
        long seq = lotInfo.getSeq();
        String link = lotInfo.note;
        ShareDialog dialog = new ShareDialog();
        Bundle args = new Bundle();
        args.putString("socialShareLotMsg", fixedString);
        // The numbers are passed as strings, and the place's note field is sent as the share link.
        args.putString("latitude", String.valueOf(latitude));
        args.putString("longitude", String.valueOf(longitude));
        args.putString("parkinglotType", typeCode);
        args.putString("parkinglotSeq", String.valueOf(seq));
        args.putString("socialShareLink", link);
        dialog.setArguments(args);
        dialog.show(activity, "share");
    }
}
