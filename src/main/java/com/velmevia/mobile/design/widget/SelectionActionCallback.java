/*
 * Action-mode callback that refuses every action mode it is given; TextField type 6 installs it to
 * suppress the text selection menu.
 */
package com.velmevia.mobile.design.widget;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

public final class SelectionActionCallback implements ActionMode.Callback {
    @Override
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        return false;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        // Returning false here aborts the action mode, so no menu is shown and the other callbacks
        // have nothing to act on.
        return false;
    }

    @Override
    public final void onDestroyActionMode(ActionMode actionMode) {
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        return false;
    }
}
