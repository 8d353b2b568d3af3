/*
 * Shows the resident guide layout in a full-screen transparent dialog fragment and, once the view
 * exists, sets click handlers on the never-show-again button, the close button and the root view.
 */
package app.cymerio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.BaseDialogFragment;
import com.velmevia.mobile.R;

public class CymeRioGuideDialog extends BaseDialogFragment {
    public static final int $stable = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is built, because setStyle has no
        // effect once the dialog exists.
        setStyle(STYLE_NO_FRAME, R.style.AppFullscreenTransparentDialog);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        // attachToRoot is false because the fragment adds the returned view itself.
        return inflater.inflate(R.layout.dialog_reg_resident_guide, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        view.findViewById(R.id.btn_guide_never_show_again).setOnClickListener(new com.facebook.d_2(21, this));
        view.findViewById(R.id.btn_guide_close).setOnClickListener(new com.facebook.internal.m_2(27, this));
        view.setOnClickListener(new com.facebook.login.widget.c_2(24, this));
    }
}
