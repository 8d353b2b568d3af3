/*
 * Behaves the same as SafeLinearLayoutManager: a non-reversed linear layout that drops
 * IndexOutOfBoundsException from its layout pass, so inconsistent adapter data skips one pass
 * rather than crashing.
 */
package app.search;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class SafeLinearLayoutManagerAlt extends LinearLayoutManager {

    public SafeLinearLayoutManagerAlt(final android.content.Context context, final int orientation) {
        // The third argument false turns reverse layout off.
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
