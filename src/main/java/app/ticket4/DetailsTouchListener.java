/*
 * On each down or move event, marks the sheet's lockable behavior as dragging and resets its four
 * stored coordinates. It always returns false, so the touched view still handles the event itself.
 */
package app.ticket4;

import android.view.MotionEvent;
import android.view.View;

import com.velmevia.mobile.main.details.view.LockableBottomSheetBehavior;

public final class DetailsTouchListener implements View.OnTouchListener {
    public final DetailsSheet owner;

    public DetailsTouchListener(DetailsSheet detailsSheet) {
        this.owner = detailsSheet;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        DetailsSheet detailsSheet = this.owner;
        int actionMasked = motionEvent.getActionMasked();
        // Up and cancel events leave the behavior untouched.
        if (actionMasked == MotionEvent.ACTION_DOWN || actionMasked == MotionEvent.ACTION_MOVE) {
            LockableBottomSheetBehavior lockableBottomSheetBehavior = detailsSheet.bottomSheet;
            lockableBottomSheetBehavior.dragging = true;
            // Float.MIN_VALUE is the smallest positive float, not a negative value, and it is the
            // reset value used for all four coordinates.
            lockableBottomSheetBehavior.downX = Float.MIN_VALUE;
            lockableBottomSheetBehavior.downY = Float.MIN_VALUE;
            lockableBottomSheetBehavior.lastX = Float.MIN_VALUE;
            lockableBottomSheetBehavior.lastY = Float.MIN_VALUE;
        }
        return false;
    }
}
