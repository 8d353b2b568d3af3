/*
 * Builds a refund dialog with one row per CancelReason, a free-text field and a request button.
 * selectCancelReason keeps selectedReason, the row selection, the field's visibility and the
 * button's enabled state in step. It runs again at the end of onCreateView, so a reason chosen
 * before the view was rebuilt is shown again. The request button passes the reason to callback,
 * together with the trimmed text for the other reason only.
 */
package app.purchased.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import app.base.BaseDialogFragment;
import app.cymerio.ClickDispatcher;
import app.lorvofen.CancelReason;
import com.velmevia.mobile.R;

/**
 * MPASS refund dialog of the receipt screen: one row per CancelReason (the row's tag; a tap goes
 * through ClickDispatcher kind 11), a text field for the other reason, and the request button,
 * which hands reason and text to the callback.
 */
public class ReceiptDialog extends BaseDialogFragment {

    public interface ReceiptDialogCallback {
        void onRequestRefund(CancelReason reason, String message);
    }

    public ReceiptDialogCallback callback;
    public CancelReason selectedReason;
    public final ArrayList<TextView> reasonViews = new ArrayList<>();
    public EditText reasonInput;
    public TextView requestButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // The list is cleared so that rows from an earlier view are not kept when the view is
        // rebuilt.
        reasonViews.clear();
        // These labels are matched to CancelReason.values() by index, so the array needs one entry
        // per value, in declaration order.
        int[] labels = {
                R.string.autopay_refund_reason_purchase_directly,
                R.string.autopay_refund_reason_another_service,
                R.string.autopay_refund_reason_other};
        CancelReason[] reasons = CancelReason.values();
        for (int i = 0; i < reasons.length; i++) {
            TextView row = new TextView(inflater.getContext());
            row.setText(labels[i]);
            // The tag carries the row's reason, and selectCancelReason compares it by identity to
            // mark the chosen row.
            row.setTag(reasons[i]);
            row.setTextColor(ContextCompat.getColorStateList(inflater.getContext(), R.color.text_check_selected));
            row.setOnClickListener(new ClickDispatcher(11, this));
            reasonViews.add(row);
            root.addView(row);
        }
        reasonInput = new EditText(inflater.getContext());
        reasonInput.setVisibility(View.GONE);
        root.addView(reasonInput);

        requestButton = new TextView(inflater.getContext());
        requestButton.setText(R.string.autopay_refund_request);
        requestButton.setOnClickListener(v -> {
            // Nothing happens until a reason is chosen and a callback is set.
            if (selectedReason == null || callback == null) return;
            String message = selectedReason == CancelReason.OTHER_REASON ? reasonInput.getText().toString().trim() : null;
            // The other reason needs text after trimming: "  late " is sent as "late", while input
            // of only spaces becomes "" and sends no request. Every other reason sends a null
            // message.
            if (selectedReason == CancelReason.OTHER_REASON && TextUtils.isEmpty(message)) return;
            callback.onRequestRefund(selectedReason, message);
        });
        root.addView(requestButton);
        selectCancelReason(selectedReason);
        return root;
    }

    /** Marks the chosen reason; the text field shows only for the other reason. */
    public final void selectCancelReason(CancelReason reason) {
        selectedReason = reason;
        for (TextView row : reasonViews) {
            row.setSelected(row.getTag() == reason);
        }
        if (reasonInput != null) {
            reasonInput.setVisibility(reason == CancelReason.OTHER_REASON ? View.VISIBLE : View.GONE);
        }
        if (requestButton != null) {
            // The button is enabled once any reason is chosen; passing null disables it again.
            requestButton.setEnabled(reason != null);
        }
    }

    /**
     * Delegates to selectCancelReason, so both names behave the same.
     */
    public final void selectReason(CancelReason reason) {
        selectCancelReason(reason);
    }
}
