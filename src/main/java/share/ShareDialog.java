/*
 * Bottom sheet that shares a parking lot and lists every ShareTarget value. onCreate reads the
 * message and link from the arguments, and onViewCreated wires the list and the close button. A
 * chosen target either goes to Kakao's share client or builds an SMS or plain-text intent.
 * startActivity is overridden so the sheet dismisses after a successful launch and shows a message
 * dialog when no app can take the intent.
 */
package share;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kakao.sdk.share.ShareClient;
import com.velmevia.mobile.R;

import choice.SelectListAdapter;

import app.base.BaseBottomSheetDialogFragment;
import app.login.KakaoShareCallback;

import feedback.DialogBuilder;

import java.util.ArrayList;
import java.util.Arrays;

public class ShareDialog extends BaseBottomSheetDialogFragment {
    /**
     * Filled from the arguments in onCreate; each stays null when there are no arguments or its
     * key is absent.
     */
    public String longitude;
    public String latitude;
    public String shareLink;
    public String shareMessage;
    public String parkinglotType;
    public String parkinglotSeq;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        if (args != null) {
            this.shareMessage = args.getString("socialShareLotMsg");
            this.latitude = args.getString("latitude");
            this.longitude = args.getString("longitude");
            this.parkinglotType = args.getString("parkinglotType");
            this.parkinglotSeq = args.getString("parkinglotSeq");
            this.shareLink = args.getString("socialShareLink");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_item_select_list, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleView = view.findViewById(R.id.tv_dialog_item_select_list_title);
        RecyclerView listView = view.findViewById(R.id.rv_dialog_item_select_list);
        titleView.setText(R.string.share_parking_lot);
        SelectListAdapter<ShareTarget> adapter = new SelectListAdapter<>(new ArrayList<>(Arrays.asList(ShareTarget.values())));
        // A target gets the lot message and link: KakaoTalk through Kakao's share, whose result
        // KakaoShareCallback opens; text messages by SMS or any app that takes text, where
        // startActivity below reports a missing app.
        adapter.listener = target -> {
            if (target == ShareTarget.KAKAO) {
                ShareClient.getInstance().shareDefault(requireContext(), shareMessage, shareLink, new KakaoShareCallback(1, this));
                return;
            }
            // A null link sends the message alone; otherwise the link goes on its own line after
            // the message.
            final String text = shareLink == null ? shareMessage : shareMessage + "\n" + shareLink;
            final Intent intent;
            if (target == ShareTarget.SMS) {
                // smsto: with no recipient leaves the number to the user, and the text goes in
                // sms_body.
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                intent.putExtra("sms_body", text);
            } else {
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, text);
            }
            // Only ETC wraps the intent in a chooser titled like the dialog; SMS launches
            // directly. Both pass through the overridden startActivity below.
            startActivity(target == ShareTarget.ETC ? Intent.createChooser(intent, getString(R.string.share_parking_lot)) : intent);
        };
        listView.setAdapter(adapter);

        View closeView = view.findViewById(R.id.action_dialog_item_select_list_close);
        closeView.setOnClickListener(v -> dismiss());
    }

    @Override
    public final void startActivity(Intent intent) {
        try {
            // dismiss runs only after a successful launch. When no activity matches, the sheet
            // stays open and shows the message dialog.
            super.startActivity(intent);
            this.dismiss();
        } catch (ActivityNotFoundException e) {
            DialogBuilder.showMessage(this.getActivity(), "연결할 수 있는 앱이 없습니다.\n확인 후 다시 시도해 주세요.");
        }

    }
}
