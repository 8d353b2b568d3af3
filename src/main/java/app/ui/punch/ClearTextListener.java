/*
 * Click handler for a TextField's companion control, whose behaviour is fixed by mode. Mode 0
 * calls handleLockedOrHideKeyboard. Any other mode empties the text, hides the clicked view, and
 * passes the now-empty input text to the field's event listener when one is set.
 */
package app.ui.punch;

import android.view.View;

import androidx.annotation.NonNull;

import com.velmevia.mobile.design.widget.TextField;

public final class ClearTextListener implements View.OnClickListener {

    public final int mode;
    public final TextField textField;

    public ClearTextListener(@NonNull final TextField v, final int mode) {
        this.mode = mode;
        textField = v;
    }

    @Override
    public final void onClick(final View view) {
        switch (mode) {
            case 0:
                textField.handleLockedOrHideKeyboard();
                return;
            default:
                textField.setText("");
                view.setVisibility(View.INVISIBLE);
                final TextField.TextFieldEventListener listener = textField.eventListener;
                if (null != listener) {
                    listener.onTextCommitted(textField.inputView.getText());
                }
        }
    }
}
