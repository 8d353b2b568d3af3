package app.parkinglot;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.velmevia.mobile.parkinglot.HeaderAdapter;
import com.velmevia.mobile.parkinglot.MyParkinglotListActivity;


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
        // ACTION_DOWN is consumed by returning true. ACTION_UP below triggers performClick for
        // accessibility.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            HeaderAdapter.DragState host = holder.owner.dragState;
            if (host != null) {
                MyParkinglotListActivity activity =
                        ((MyParkinglotListActivity.ListCallback) host).owner;
                // ItemTouchHelper.startDrag checks that dragging is enabled and that the holder
                // belongs to its RecyclerView, then starts the drag from zero offset.
                activity.itemTouchHelper.startDrag(holder);
            }
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            v.performClick();
        }
        return false;
    }
}
