/*
 * Shows one refund image as a full-screen dialog, optionally with the date, day of week and time
 * parsed from the image URL. Whether the timestamp appears is fixed when the dialog is created,
 * through newInstance, and is read back in onCreate. That flag picks the layout in onCreateView
 * and drives the timestamp views in onViewCreated. The caller must set imageLoader and imageUrl
 * before the view is created, or no image is loaded.
 */
package refund.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.RequestManager;
import com.velmevia.mobile.R;

import java.util.Date;

import app.util2.DateFormatUtil;

import app.common.PictureFiles;
import app.common.ViewUtils;
import app.ui.support.DebouncedClickListener;

import app.base.BaseDialogFragment;

public class RefundImageDetailDialog extends BaseDialogFragment {

    /**
     * Glide request manager supplied by the caller and used only in onViewCreated.
     */
    public RequestManager imageLoader;

    public String imageUrl;
    public ImageView imageView;

    public boolean withTimestamp;

    /**
     * Stores the flag in the fragment arguments, which the platform restores when it recreates the
     * fragment, instead of only setting the field.
     */
    public static RefundImageDetailDialog newInstance(boolean withTimestamp) {
        RefundImageDetailDialog dialog = new RefundImageDetailDialog();

        Bundle argument = new Bundle();
        argument.putBoolean("withTimestamp", withTimestamp);
        dialog.setArguments(argument);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, for example when the dialog is built with the plain constructor,
        // withTimestamp stays false.
        if (getArguments() != null) {
            withTimestamp = getArguments().getBoolean("withTimestamp");
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(withTimestamp ? R.layout.dialog_refund_image_detail_timestamp : R.layout.dialog_refund_image_detail, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        final Dialog dialog = getDialog();
        if (dialog == null) return;

        final Window window = dialog.getWindow();
        if (window == null) return;

        // The dialog's window exists by onResume, so the full-screen size is applied here; an
        // early return skips the resize if either the dialog or its window is missing.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.action_refund_image_detail_close)
                .setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        dismiss();
                    }
                });

        imageView = (ImageView) view.findViewById(R.id.iv_refund_image_detail);
        // Loading is skipped silently when the loader, the URL or the image view is missing.
        if (imageLoader != null && imageUrl != null && imageView != null)
            imageLoader.load(imageUrl).into(imageView);

        if (withTimestamp) {
            // A timestamp of 0 or less, meaning none was parsed from the URL, hides the timestamp
            // block and shows the full logo. A positive one does the opposite.
            long timestamp = PictureFiles.parseTimestamp(imageUrl);
            ViewUtils.setVisible(view.findViewById(R.id.lo_refund_image_detail_timestamp), timestamp > 0);
            ViewUtils.setVisible(view.findViewById(R.id.iv_refund_image_detail_full_logo), timestamp <= 0);

            if (timestamp > 0) {
                // The parsed value is used as epoch milliseconds.
                final Date date = new Date(timestamp);

                TextView dateText = (TextView) view.findViewById(R.id.tv_refund_image_detail_date);
                // Each text view is null-checked, so a layout without one of these ids does not
                // crash.
                if (dateText != null)
                    dateText.setText(DateFormatUtil.formatDate(date, 3));

                TextView dayText = (TextView) view.findViewById(R.id.tv_refund_image_detail_day_of_week);
                if (dayText != null)
                    dayText.setText(DateFormatUtil.formatDate(date, 11));

                TextView timeText = (TextView) view.findViewById(R.id.tv_refund_image_detail_time);
                if (timeText != null)
                    timeText.setText(DateFormatUtil.formatDate(date, 9));
            }
        }
    }
}
