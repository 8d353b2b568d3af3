/*
 * Debounced click handler that opens address search through SearchActivity.searchTipContainer. It
 * passes the activity's searchLauncher and the activity itself, together with fixed true, null and
 * false arguments.
 */
package app.parkinglot.registration;

import android.view.View;

import app.ui.support.DebouncedClickListener;

import com.velmevia.mobile.main.search.SearchActivity;
import com.velmevia.mobile.parkinglot.reg.normal.RegNormalResidentActivity;

/**
 * 공유 주차장 등록 화면 - 주소검색을 위한 리스너.
 */
public final class ResidentSearchClickListener extends DebouncedClickListener {
    public final RegNormalResidentActivity activity;

    public ResidentSearchClickListener(RegNormalResidentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDebouncedClick(View v) {
        SearchActivity.searchTipContainer(activity.searchLauncher, activity, true, null, false);
    }
}
