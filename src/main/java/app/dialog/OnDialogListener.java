package app.dialog;

import android.os.Bundle;

/**
 * Receives a popup's result: whether the positive button was pressed, and the result data.
 */
public interface OnDialogListener {
    void onDialogResult(boolean positive, Bundle data);
}
