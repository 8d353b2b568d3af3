/*
 * Shows a frameless dialog that cannot be cancelled, listing parking lot check results passed in
 * its arguments. onViewCreated attaches the adapter and fills it from the Parceler-wrapped list
 * stored under shareParkinglotList. Without arguments the dialog dismisses itself at once.
 */
package renlaRex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.network.impl.parkinglot.ShareRegCheckResult;
import app.base.BaseDialogFragment;
import org.parceler.Parcels;

import java.util.List;

public class ParkingLotChoiceDialog extends BaseDialogFragment {

    public final ParkingLotChoiceAdapter adapter = new ParkingLotChoiceAdapter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DefaultDialogStyle);
        // Back presses and touches outside the dialog do not close it, so it stays open until code
        // dismisses it.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_reg_share_parking_lot_choice, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() == null) {
            dismiss();
            return;
        }

        final RecyclerView recyclerView = view.findViewById(R.id.rv_dialog_reg_share_parking_lot);
        recyclerView.setAdapter(adapter);

        // Parcels.unwrap rebuilds the list the caller wrapped; the unchecked cast relies on that
        // list holding ShareRegCheckResult items.
        final List<ShareRegCheckResult> parkingLots = (List<ShareRegCheckResult>) Parcels.unwrap(getArguments().getParcelable("shareParkinglotList"));
        if (parkingLots != null) {
            // Cleared first so that a recreated view does not append a second copy to the adapter,
            // which outlives the view.
            adapter.items.clear();
            adapter.items.addAll(parkingLots);
            adapter.notifyDataSetChanged();
        }
    }
}
