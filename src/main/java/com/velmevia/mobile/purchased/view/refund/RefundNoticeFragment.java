/*
 * Shows the refund notice screen of the ticket refund flow. Its header title and notice list are
 * chosen by the isShare argument, and a checkbox gates the confirm button. The fragment keeps no
 * refund state of its own. On confirm it reaches TicketRefundActivity through the callback's
 * dispatcher target and moves the flow to the next step, chosen by the activity's request type
 * rather than by isShare.
 */
package com.velmevia.mobile.purchased.view.refund;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velmevia.mobile.R;
import com.velmevia.mobile.design.notice.NoticeListView;

import app.callback.CallbackDispatcher;
import chargepoint.ChargeActionClickListener;
import app.common.ViewUtils;
import app.lorvofen.RefundStep;
import app.lorvofen.RequestType;
import app.ui.support.DebouncedClickListener;

public class RefundNoticeFragment extends Fragment {

    public interface NoticeCallback {}

    public static final int requestCode = 0;

    public boolean isShare;
    public CheckedTextView confirmCheckBox;
    public View confirmButton;
    public NoticeCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            // getBoolean returns false for a missing key. Without arguments, or without the key,
            // the on-site title and notice texts are used.
            this.isShare = arguments.getBoolean("isShare");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_refund_ticket_notice, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TextView) view.findViewById(R.id.tv_refund_notice_header))
                .setText(
                        this.isShare
                                ? R.string.ticket_refund_share_notice_title
                                : R.string.ticket_refund_on_site_notice_title);

        this.confirmCheckBox =
                view.findViewById(R.id.cb_refund_notice_confirm);
        // Checkbox taps go to ChargeActionClickListener, built with this fragment. Any change to
        // the button's enabled state after the first bind happens there, not in this class.
        this.confirmCheckBox.setOnClickListener(
                new ChargeActionClickListener(
                        7,
                        this));
        this.confirmButton =
                view.findViewById(R.id.action_refund_notice_confirm);
        this.confirmButton.setOnClickListener(
                new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        final NoticeCallback callback = RefundNoticeFragment.this.callback;
                        // callback must be set and must be a CallbackDispatcher whose target is
                        // TicketRefundActivity. A null callback fails on the target read, and any
                        // other type fails the cast.
                        final TicketRefundActivity context =
                                (TicketRefundActivity) ((CallbackDispatcher) callback).target;
                        // The next step comes from the activity's state.requestType, not from
                        // isShare. A SHARE request goes to the reason step, and every other type
                        // goes straight to the request step.
                        if (context.state.requestType == RequestType.SHARE) {
                            context.showStep(RefundStep.INPUT_REASON);
                        } else {
                            context.showStep(RefundStep.INPUT_REQUEST);
                        }
                    }
                });

        ((NoticeListView) view.findViewById(R.id.notice_view_refund_disable_contents))
                .setItems(
                        getResources()
                                .getStringArray(
                                        this.isShare
                                                ? R.array.refund_share_notice
                                                : R.array.refund_on_site_notice));

        // Sets the button's starting enabled state from the checkbox, so an unchecked box starts
        // with the button disabled.
        ViewUtils.setEnabled(this.confirmButton, this.confirmCheckBox.isChecked());
    }
}
