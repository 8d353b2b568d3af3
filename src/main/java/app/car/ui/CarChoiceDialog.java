/*
 * Bottom sheet that lists the user's cars for choosing one, with a button to register a new car.
 * onCreate unwraps the car list and the current car number from the arguments into a new adapter.
 * onCreateDialog opens the sheet fully expanded, onCreateView sizes it, and onViewCreated attaches
 * the adapter and listener. The listener must be assigned before onViewCreated for the adapter to
 * receive it; the register button reads the field again at click time.
 */
package app.car.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseBottomSheetDialogFragment;
import app.car.adapter.CarChoiceAdapter;
import app.common.ViewUtils;
import org.parceler.Parcels;
import app.ui.support.DebouncedClickListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velmevia.mobile.R;
import com.velmevia.mobile.data.network.model.user.Car;

import java.util.List;

public class CarChoiceDialog extends BaseBottomSheetDialogFragment {
    public CarChoiceAdapter adapter;
    /**
     * Receives new-car requests from the register button and is passed on to the adapter. When it
     * is null, a register tap does nothing.
     */
    public CarRegisterListener listener;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);

        adapter = new CarChoiceAdapter();
        Bundle args = getArguments();
        // Without arguments, or with no parceled list, the adapter stays empty and nothing is
        // selected.
        if (args != null) {
            List<Car> carList = (List<Car>) Parcels.unwrap(args.getParcelable("carList"));
            if (carList != null) {
                String carNum = args.getString("current");
                Car selected = null;
                // The loop does not stop at the first match, so if two cars share the current
                // number the last one is selected. Null entries are skipped in the search but are
                // still copied into the adapter below.
                for (Car car : carList) {
                    if (car != null && TextUtils.equals(carNum, car.carNum)) {
                        selected = car;
                    }
                }
                adapter.items.clear();
                adapter.items.addAll(carList);
                adapter.selectedCar = selected;
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        BottomSheetBehavior<FrameLayout> behavior = ((BottomSheetDialog) dialog).getBehavior();
        // Expanding the sheet and skipping the collapsed state makes it open at full height and go
        // straight to hidden when dragged down.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setSkipCollapsed(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle bundle) {
        View view = inflater.inflate(R.layout.dialog_car_choice, container, false);

        // With more than two cars, for example three, the sheet gets the standard dialog height as
        // its minimum. With two or fewer it just wraps its content.
        if (adapter.items.size() > 2) {
            view.setMinimumHeight(ViewUtils.getDialogHeight());
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);

        RecyclerView carListView = view.findViewById(R.id.rv_dialog_car_choice_list);
        // Nested scrolling is turned off so the list's scrolling is not passed up to the bottom
        // sheet's drag handling.
        carListView.setNestedScrollingEnabled(false);

        // The listener is copied here, so a listener assigned after this point reaches the
        // register button but not the adapter.
        adapter.listener = listener;
        carListView.setAdapter(adapter);

        view.findViewById(R.id.action_car_reg).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                CarRegisterListener registerListener = CarChoiceDialog.this.listener;
                if (registerListener != null) {
                    registerListener.registerNewCar();
                }
            }
        });
    }

    /**
     * Implemented by the host screen: registerNewCar is called for the register button, and
     * onCarSelected takes the chosen Car.
     */
    public interface CarRegisterListener {
        void registerNewCar();

        void onCarSelected(Car car);
    }
}
