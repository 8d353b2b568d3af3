/*
 * Bottom sheet that shows one history entry from detail: an icon, a title, a subtitle, and
 * optional rows for parking time, using period and refund reason. It opens fully expanded and
 * skips the collapsed state. If detail was not set before the view was created, it dismisses
 * itself at once; otherwise it finds its views and binds them once through bindDetail.
 */
package app.history;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velmevia.mobile.R;

import app.base.BaseBottomSheetDialogFragment;
import app.common.ViewUtils;
import app.payment.history2.HistoryDetailItem;
import app.payment.history2.HistoryDetailViewModel;
import app.ui.support.DebouncedClickListener;

/*
 *     충전/적립 내역 상세 다이얼로그
 */
public class HistoryRecordDetailDialog extends BaseBottomSheetDialogFragment {

    public HistoryDetailViewModel detail;
    public ImageView icon;
    public TextView title;
    public TextView subTitle;
    public View parkingTimeContainer;
    public TextView parkingTime;
    public View usingPeriodContainer;
    public TextView usingPeriod;
    public View refundReasonContainer;
    public TextView refundReason;

    /**
     * Sets the text when the text view exists, and shows container only when the text is
     * non-empty, so null text hides the whole row. Title and subtitle pass their text view as
     * their own container.
     */
    public static void setTextOrHide(View container, TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
        }
        ViewUtils.setVisible(container, !TextUtils.isEmpty(text));
    }

    public final void bindDetail() {
        if (detail == null) {
            return;
        }

        if (icon != null) {
            HistoryDetailItem item = detail.detailItem;
            // An item's own icon wins. Without an item, a positive amount picks the add icon and
            // zero or below picks the cancel icon. A null iconRes from the item leaves the image
            // unchanged.
            Integer iconRes;
            if (item != null) {
                iconRes = item.iconRes;
            } else if (detail.amount > 0) {
                iconRes = R.drawable.img_savedpoint_add_medium;
            } else {
                iconRes = R.drawable.img_savedpoint_cancel_medium;
            }
            if (iconRes != null) {
                icon.setImageResource(iconRes);
            }
        }

        setTextOrHide(title, title, detail.title);
        setTextOrHide(subTitle, subTitle, detail.subTitle);
        setTextOrHide(parkingTimeContainer, parkingTime, detail.parkingTime);
        setTextOrHide(usingPeriodContainer, usingPeriod, detail.usingPeriod);
        setTextOrHide(refundReasonContainer, refundReason, detail.refundReason);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        BottomSheetBehavior<?> behavior = ((BottomSheetDialog) dialog).getBehavior();
        // Opening expanded with skipCollapsed means the sheet shows at full height and, when
        // dragged down, goes straight to hidden.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setSkipCollapsed(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_history_record_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (detail == null) {
            dismiss();
            return;
        }

        icon = view.findViewById(R.id.iv_history_record_detail_icon);
        title = view.findViewById(R.id.tv_history_record_detail_title);
        subTitle = view.findViewById(R.id.tv_history_record_detail_sub_title);

        parkingTimeContainer = view.findViewById(R.id.lo_history_record_detail_parking_time_container);
        parkingTime = view.findViewById(R.id.tv_history_record_detail_parking_time);
        usingPeriodContainer = view.findViewById(R.id.lo_history_record_detail_using_period_container);
        usingPeriod = view.findViewById(R.id.tv_history_record_detail_using_period);
        refundReasonContainer = view.findViewById(R.id.lo_history_record_detail_refund_reason_container);
        refundReason = view.findViewById(R.id.tv_history_record_detail_refund_reason);

        view.findViewById(R.id.action_dialog_close).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dismiss();
            }
        });

        bindDetail();
    }
}
