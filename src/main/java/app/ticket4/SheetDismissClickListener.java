/*
 * Debounced click handler whose only action is to call requestEdit on the details sheet it was
 * built with.
 */
package app.ticket4;

import android.view.View;

import app.ui.support.DebouncedClickListener;

public final class SheetDismissClickListener extends DebouncedClickListener {
    public final DetailsSheet owner;

    public SheetDismissClickListener(DetailsSheet detailsSheet) {
        this.owner = detailsSheet;
    }

    @Override // app.ui.support.DebouncedClickListener
    public final void onDebouncedClick(View v) {
        this.owner.requestEdit();
    }
}
