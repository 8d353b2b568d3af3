/*
 * Help dialog that inflates a fixed layout and wires its close button to a ProfileClickListener of
 * kind 6 that holds this dialog. It keeps no state; everything shown comes from the layout.
 */
package app.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velmevia.mobile.R;

import app.base.BaseDialogFragment;
import profile.ProfileClickListener;

/*
 *     적립/충전 도움말 다이얼로그
 */
public class RecordHelpDialog extends BaseDialogFragment {

    public static final int DEFAULT_VALUE = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_record_help, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_record_help_close).setOnClickListener(new ProfileClickListener(6, this));
    }
}
