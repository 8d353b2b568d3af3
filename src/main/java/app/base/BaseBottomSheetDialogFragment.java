/*
 * Base bottom sheet fragment that opens fully expanded, skips the collapsed state and installs a
 * BackKeyListener for the back key. Show and dismiss calls are guarded. Showing is skipped when
 * the fragment is already added or visible, or when the activity is destroyed, and
 * IllegalStateException from the fragment manager is swallowed. collapseOrDismiss animates the
 * sheet to hidden once onCreateDialog has stored the behavior, and otherwise dismisses directly. A
 * cancel of the dialog is forwarded to the optional dismissListener.
 */
package app.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.velmevia.mobile.R;

import app.common.ActivityUtils;

/**
 * 하단 팝업 기본 클래스
 * */

//BottomSheet lib by Google
public class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {

    public interface DismissListener
    {
        void onDismiss();
    }

    //변수 사용안함
    public final static int stateFlag;

    static {
        stateFlag = 0;
    }

    /**
     * Set in onCreateDialog and null until then, which makes collapseOrDismiss fall back to
     * dismissAllowingStateLoss.
     */
    public BottomSheetBehavior<FrameLayout> behavior;
    public DismissListener dismissListener;
    /**
     * Read only in onCreateDialog and passed to setDraggable, so it must be set before the dialog
     * is created; false stops the user dragging the sheet.
     */
    public boolean keepOpen = true;

    @Override
    public final void dismiss()
    {
        // Swallowing IllegalStateException, such as a dismiss after the state was saved, turns the
        // call into a no-op.
        try{
            super.dismiss();
        }catch (IllegalStateException ignore){

        }
    }

    @Override
    public final void dismissAllowingStateLoss()
    {
        try{
            super.dismissAllowingStateLoss();
        }catch (IllegalStateException ignore){

        }
    }

    /** Closes the sheet as a user does; the dismiss listener is told, as on a cancel. */
    public final void close() {
        collapseOrDismiss();
    }

    public final void collapseOrDismiss ()
    {
        var behavior = this.behavior;
        if (behavior!= null)
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        else
            dismissAllowingStateLoss();
    }

    /**
     * Uses showNow so the fragment is added synchronously; a destroyed activity makes this a
     * no-op.
     */
    public void show (FragmentActivity activity, String tag)
    {
        if (!ActivityUtils.isDestroyed(activity))
            showNow(activity.getSupportFragmentManager(), tag);
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        // super.onCancel runs before the listener, and a dismiss that is not a cancel does not
        // reach the listener through this method.
        super.onCancel(dialog);

        var l = this.dismissListener;
        if (l!= null)
            l.onDismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before onCreateDialog, for the theme to apply to the dialog.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog =
                (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        behavior = dialog.getBehavior();
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED); //전연면
        // With collapse skipped, dragging down goes straight to hidden rather than to a
        // half-height state.
        behavior.setSkipCollapsed(true);
        behavior.setDraggable(this.keepOpen);

        // Replaces the dialog's default back handling, so back goes through collapseOrDismiss.
        dialog.setOnKeyListener(new BackKeyListener(this));

        return dialog;
    }

    @Override
    public final void show(FragmentManager manager, String tag) {
        // Guards against adding the same fragment twice, which the fragment manager rejects.
        if (isAdded() || isVisible()) {
            return;
        }

        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {

        }
    }

    @Override
    public final void showNow(FragmentManager manager, String tag) {
        if (isAdded() || isVisible()) {
            return;
        }

        try {
            super.showNow(manager, tag);
        } catch (IllegalStateException e) {

        }
    }
}
