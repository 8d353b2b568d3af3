/*
 * Bottom-sheet dialog that inflates the auto-pay parking layout. It attaches click listeners to
 * the close button, the apply button and the notice text. It also loads a drawable into the image
 * view through Glide at a size computed from that drawable, and shows the notice text fully
 * underlined.
 */
package zg;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velmevia.mobile.R;

import androidx.appcompat.content.res.AppCompatResources;
import app.common.AppRequestManager;
import app.common.Size;
import app.common.ViewUtils;
import app.base.BaseBottomSheetDialogFragment;

/**
 * 自动支付停车申请对话框。
 */

public class AutoPayDialogFragment extends BaseBottomSheetDialogFragment {
    /**
     * Assigned once, to 0, in the static block below.
     */
    public static final int FLAG;
    public Callback callback;

    static {
        FLAG = 0;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        return inflater.inflate(R.layout.dialog_auto_pay_parking, group, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        view.findViewById(R.id.btn_dialog_autopay_parking_close).setOnClickListener(new com.facebook.d_2(12, this));
        view.findViewById(R.id.btn_dialog_autopay_parking_apply)
                .setOnClickListener(new com.facebook.internal.m_2(19, this));
        ImageView image = (ImageView) view.findViewById(R.id.iv_auto_pay_parking_dialog);
        Drawable drawable = AppCompatResources.getDrawable(view.getContext(), R.drawable.img_request_large);
        // When scaledSize returns null, the image is not loaded.
        Size size = ViewUtils.scaledSize(drawable);
        if (size != null) {
            ((AppRequestManager) Glide.getRetriever(getContext()).forFragment(this)).loadDrawable(drawable)
                    .overrideSize(size.width, size.height).into(image);
        }
        TextView noticeView = (TextView) view.findViewById(R.id.tv_action_show_auto_pay_notice);
        SpannableString text = new SpannableString(getString(R.string.autopay_apply_notice_alert));
        // The span runs from 0 to the text length, so every character is underlined.
        text.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        noticeView.setText(text);
        noticeView.setOnClickListener(new com.facebook.login.widget.c_2(16, this));
    }

    /**
     * Adds nothing to DismissListener and only gives the callback field its type.
     */
    public abstract static class Callback implements BaseBottomSheetDialogFragment.DismissListener {

    }
}
