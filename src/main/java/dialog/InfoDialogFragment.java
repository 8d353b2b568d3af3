/*
 * Shows an informational popup with a title, a message, an optional image and a close button, all
 * taken from the DialogParams stored under "dialog_params" in the arguments. onCreate reads the
 * params and applies cancelable, requesting dismissal when they are missing; onViewCreated then
 * fills the layout. Closing reports nothing to any listener and only dismisses.
 */
package dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.BaseDialogFragment;
import app.common.ViewUtils;
import app.dialog.DialogParams;
import app.ui.support.DebouncedClickListener;

import com.velmevia.mobile.R;

/**
 * 정보, 이미지 팝업 다이얼로그
 */
public class InfoDialogFragment extends BaseDialogFragment {
    //  params: 팝업 파라미터
    public DialogParams params;

    /**
     * 팝업 생성시 파라미터를 DialogParams 형태로 전달
     * @param savedInstanceState 저장된 상태 Bundle
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            params = bundle.getParcelable("dialog_params");
        }

        if (params == null) {
            dismiss();
            return;
        }

        setCancelable(params.cancelable);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_popup_info, container, false);
    }


    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (params == null) {
            return;
        }

        TextView title = view.findViewById(R.id.tv_popup_info_title);
        // Title and message are set directly without any visibility change, so an empty value
        // leaves an empty but visible view.
        title.setText(params.title);

        TextView message = view.findViewById(R.id.tv_popup_info_message);
        message.setText(params.message);

        ImageView image = view.findViewById(R.id.iv_popup_info_image);
        // Integer.MIN_VALUE in imageRes means no image: the resource is loaded only otherwise, and
        // the same test hides the ImageView, so whatever the layout put there stays out of sight.
        if (params.imageRes != Integer.MIN_VALUE) {
            image.setImageResource(params.imageRes);
        }
        ViewUtils.setVisible(image, params.imageRes != Integer.MIN_VALUE);

        View close = view.findViewById(R.id.action_popup_info_close);
        close.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dismiss();
            }
        });
    }
}
