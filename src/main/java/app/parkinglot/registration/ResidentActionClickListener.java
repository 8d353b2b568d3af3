package app.parkinglot.registration;

import android.view.View;

import app.ui.support.DebouncedClickListener;

import com.velmevia.mobile.parkinglot.reg.normal.RegNormalResidentActivity;

/**
 * 공유 주차장 등록 화면 - 버튼 클릭 리스너.
 */
public final class ResidentActionClickListener extends DebouncedClickListener {
    /**
     * Moves the registration flow to the next step. DebouncedClickListener keeps rapid taps from
     * navigating twice.
     */
    public final RegNormalResidentActivity activity;

    public ResidentActionClickListener(RegNormalResidentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDebouncedClick(View v) {
        // Opens the camera or gallery for the photo slots still free (four at most).
        activity.photoPicker.requestCameraPermission(4 - activity.adapter.photos.size());
    }
}
