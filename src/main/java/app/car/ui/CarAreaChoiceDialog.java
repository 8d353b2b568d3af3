package app.car.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.velmevia.mobile.R;
import com.velmevia.mobile.car.view.AddCarActivity;

import app.base.BaseDialogFragment;

/**
 * Picks the region of a district (regional) plate; the first entry means no region. The choice is
 * written into the add-car screen's area field.
 */
public class CarAreaChoiceDialog extends BaseDialogFragment {

    /**
     * The regions of district plates, in list order, and the one currently chosen.
     */
    public static final class AreaSelection {
        public static final String[] AREAS = {"서울", "부산", "대구", "인천", "광주", "대전", "울산", "세종",
                "경기", "강원", "충북", "충남", "전북", "전남", "경북", "경남", "제주"};

        /**
         * Index into AREAS, or -1 for no region.
         */
        public int selected = -1;

        public void select(String area) {
            selected = -1;
            for (int i = 0; i < AREAS.length; i++) {
                if (TextUtils.equals(AREAS[i], area)) {
                    selected = i;
                }
            }
        }
    }

    public final AreaSelection areaSelection = new AreaSelection();
    public AddCarActivity activity;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] items = new String[AreaSelection.AREAS.length + 1];
        items[0] = getString(R.string.car_reg_area_none);
        System.arraycopy(AreaSelection.AREAS, 0, items, 1, AreaSelection.AREAS.length);
        return new AlertDialog.Builder(requireContext())
                .setSingleChoiceItems(items, areaSelection.selected + 1, (dialog, which) -> {
                    areaSelection.selected = which - 1;
                    if (activity != null) {
                        activity.onAreaSelected(which == 0 ? "" : AreaSelection.AREAS[which - 1]);
                    }
                    dialog.dismiss();
                })
                .create();
    }
}
