/*
 * Dismiss hook for the parking list dialog that PaymentStatusCallback opens. When the dialog
 * closes, it runs MainFragment.checkAutoPayDialog on that callback's presenter.
 */
package app.main.callback;

import app.dialog.ParkingListDialog;
import com.velmevia.mobile.main.MainFragment;

import java.util.ArrayList;
import java.util.List;

public final class DialogDismissListener extends ParkingListDialog.DismissListener {
    public final PaymentStatusCallback owner;
    public final List dialogItems;

    public DialogDismissListener(PaymentStatusCallback paymentStatusCallback, ArrayList arrayList) {
        this.owner = paymentStatusCallback;
        this.dialogItems = arrayList;
    }

    @Override // app.dialog.ParkingListDialog.DismissListener
    public final void onDismiss() {
        MainFragment.checkAutoPayDialog(this.owner.presenter);
    }
}
