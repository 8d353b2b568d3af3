package app.base;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.common.ActivityUtils;

/** 팝업 기본 클래스 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * Runs when the popup is dismissed, before the fragment goes away.
     */
    public interface DismissCallback{
        void onDismiss();
    }

    public DismissCallback dismissListener;

    @Override
    public void dismiss()
    {
        try{
            var l = this.dismissListener;
            if (l!= null)
            {
                l.onDismiss();
            }

            // The listener runs before dismissing. If that step throws
            // IllegalStateException, the dismiss is skipped.
            super.dismiss();
        }catch (IllegalStateException ignore){

        }
    }

    public final void show (FragmentActivity activity, String tag)
    {
        if (ActivityUtils.isDestroyed(activity))
            return;

        show(activity.getSupportFragmentManager(), tag);
    }

    @Override
    public final void show(FragmentManager manager, String tag) {
        if (isAdded() || isVisible()) {
            return;
        }

        try {
            // Shows synchronously and swallows any Exception, not only IllegalStateException.
            super.showNow(manager, tag);
        } catch (Exception e) {

        }
    }
}
