package app.parkinglot;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.parkinglot.HeaderAdapter;
import com.velmevia.mobile.parkinglot.MyParkinglotListActivity;

import java.util.WeakHashMap;

import r3.ViewCompat;
import r3.ViewPropertyAnimatorCompat;

/**
 * Starts an ItemTouchHelper drag as soon as a finger touches the drag handle, instead of waiting
 * for a long press.
 */
public final class DragTouchListener implements View.OnTouchListener {
    public final HeaderAdapter.DragHolder holder;

    public DragTouchListener(HeaderAdapter.DragHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        HeaderAdapter.DragHolder holder = this.holder;
        holder.getClass();
        // Action 0 is ACTION_DOWN, which is consumed by returning true. Action 1, ACTION_UP, below
        // triggers performClick for accessibility.
        if (event.getActionMasked() == 0) {
            HeaderAdapter.DragState host = holder.owner.dragState;
            if (host != null) {
                MyParkinglotListActivity activity =
                        ((MyParkinglotListActivity.ListCallback) host).owner;
                ItemTouchHelper helper = activity.itemTouchHelper;
                ItemTouchHelper.Callback callback = helper.m;
                RecyclerView recyclerView = helper.r;
                callback.getClass();
                ItemTouchHelper.SimpleCallback simple = (ItemTouchHelper.SimpleCallback) callback;
                int swipeDirs = simple.d;
                int dragDirs = simple.e;
                WeakHashMap<View, ViewPropertyAnimatorCompat> weakHashMap = ViewCompat.a;
                // only start a drag when the callback allows dragging
                if ((ItemTouchHelper.Callback.b(
                                dragDirs << 16 | (swipeDirs << 8 | (swipeDirs | dragDirs)),
                                ViewCompat.e_2.d(recyclerView))
                        & 16711680)
                        == 0) {
                    Log.e("ItemTouchHelper", "Start drag has been called but dragging is not enabled");
                } else if (holder.itemView.getParent() != helper.r) {
                    Log.e(
                            "ItemTouchHelper",
                            "Start drag has been called with a view holder which is not a child of the RecyclerView which is controlled by this ItemTouchHelper.");
                } else {
                    // Any previous tracker is recycled before a new one is obtained, so trackers
                    // do not leak between drags.
                    VelocityTracker tracker = helper.t;
                    if (tracker != null) {
                        tracker.recycle();
                    }
                    helper.t = VelocityTracker.obtain();
                    helper.i = 0.0f;
                    helper.h = 0.0f;
                    // Mode 2 is passed to start the drag. The accumulated dx and dy are reset just
                    // above, so the drag starts from zero offset.
                    helper.r(holder, 2);
                }
            }
            return true;
        }
        if (event.getActionMasked() == 1) {
            v.performClick();
        }
        return false;
    }
}
