/*
 * Dialog fragment showing the bookmark-added layout. setCancelable(false) turns off back-press and
 * outside-touch dismissal, so the user closes it with its close button, which calls dismiss().
 */
package app.ticket4;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velmevia.mobile.R;

import app.ui.support.DebouncedClickListener;

import app.base.BaseDialogFragment;

public class BookmarkAddedDialog extends BaseDialogFragment {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to container, because the fragment framework
        // adds the returned view itself.
        return inflater.inflate(R.layout.dialog_bookmark_added, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.btn_bookmark_added_close).setOnClickListener(new DebouncedClickListener() {
            @Override
            public final void onDebouncedClick(View view) {
                dismiss();
            }
        });
    }
}
