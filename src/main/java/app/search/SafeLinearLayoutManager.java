/*
 * A non-reversed linear layout manager whose layout pass catches IndexOutOfBoundsException, so a
 * list whose adapter and views disagree skips that pass instead of crashing the app.
 */
package app.search;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class SafeLinearLayoutManager extends LinearLayoutManager {

    public SafeLinearLayoutManager(final android.content.Context context, final int orientation) {
        // Passing false means the list is never laid out in reverse.
        super(context, orientation, false);
    }

    @Override
    public void onLayoutChildren(final RecyclerView.Recycler recycler, final RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException ex) {
            // layout is skipped when the adapter data is inconsistent
        }
    }
}
