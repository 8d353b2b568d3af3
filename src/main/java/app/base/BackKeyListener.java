/*
 * Routes key presses from a bottom sheet dialog back to its owning fragment. A back key hides or
 * dismisses the sheet through collapseOrDismiss and is reported as handled. Every other key is
 * left to the dialog.
 */
package app.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 *  하단 팝업 백키 처리
 *  */

public final class BackKeyListener implements DialogInterface.OnKeyListener {

    public final BaseBottomSheetDialogFragment owner;

    public BackKeyListener(BaseBottomSheetDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        int v = BaseBottomSheetDialogFragment.stateFlag;
        boolean handled;

        var owner = this.owner;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            owner.collapseOrDismiss();
            handled = true;
        } else{
            handled = false;
        }
        return handled;
    }
}
