package app.base;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import action.ActionCallback;

import com.velmevia.mobile.main.MainFragment;
import com.velmevia.mobile.main.PresenterHolder;

import app.common.ActivityUtils;

/** 팝업 기본 클래스 */
public class BaseDialogFragment3 extends DialogFragment {

    /**
     * Has no methods. dismiss() casts the listener to ActionCallback.
     */
    public interface DismissCallback{

    }

    public DismissCallback dismissListener;

    @Override
    public void dismiss()
    {
        // dismissListener must be an ActionCallback whose holder is a PresenterHolder. Any other
        // type throws ClassCastException, which this block does not catch.
        try{
            var l = this.dismissListener;
            if (l!= null)
            {
                MainFragment.clearPresenter(
                        ((PresenterHolder) ((ActionCallback)l).holder).presenter);
            }

            // The presenter is cleared before dismissing. If that step throws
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
