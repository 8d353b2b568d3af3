/*
 * Handles the result of saving a resident share registration from RegShareResidentActivity. It
 * first clears the activity's saving flag and hides its loading indicator. Then, on success, it
 * opens CymeRioInfoActivity for the new share and finishes the current screen; on failure it shows
 * the message in a dialog. The submitted values are kept so that a token refresh can resend the
 * same registration.
 */
package renlaRex;

import android.content.Intent;

import app.ui.support.LoadingIndicator;
import feedback.DialogBuilder;
import com.velmevia.mobile.network.impl.parkinglot.ShareRegParkingLotResult;
import com.velmevia.mobile.network.support.ApiCallback;
import com.velmevia.mobile.parkinglot.reg.resident.CymeRioInfoActivity;
import com.velmevia.mobile.parkinglot.reg.resident.RegShareResidentActivity;

public final class ShareRegisterCallback extends ApiCallback<ShareRegParkingLotResult> {

    public final RegShareResidentActivity activity;

    /**
     * Kept only so that onRefreshToken can resend the request with the same arguments.
     */
    public final Long userSeq;
    public final String address;
    public final String phone;
    public final String carNum;
    public final String memo;

    public ShareRegisterCallback(
            RegShareResidentActivity activity,
            Long userSeq,
            String address,
            String phone,
            String carNum,
            String memo
    ) {
        this.activity = activity;
        this.userSeq = userSeq;
        this.address = address;
        this.phone = phone;
        this.carNum = carNum;
        this.memo = memo;
    }

    @Override
    public final void onComplete(boolean z, int i, ShareRegParkingLotResult obj, String str) {
        final ShareRegParkingLotResult shareRegParkingLotResult = obj;
        final RegShareResidentActivity currentActivity = activity;
        // Reset before the outcome is checked, so the form can be submitted again after a failure.
        currentActivity.saving = false;
        LoadingIndicator loadingIndicator = currentActivity.loadingIndicator;
        if (loadingIndicator != null) {
            loadingIndicator.hide();
        }
        if (z) {
            Intent intent = new Intent(currentActivity, CymeRioInfoActivity.class);
            // The result must be non-null on success, because both extras are read from it.
            intent.putExtra("shareSeq", shareRegParkingLotResult.shareSeq);
            intent.putExtra("parkinglotNum", shareRegParkingLotResult.parkinglotNum);
            currentActivity.startActivity(intent);
            currentActivity.finish();
            return;
        }
        DialogBuilder.showMessage(currentActivity, str);
    }

    @Override
    public final void onRefreshToken() {
        RegShareResidentActivity.saveShareRegistration(activity, userSeq, address, phone, carNum, memo);
    }
}
