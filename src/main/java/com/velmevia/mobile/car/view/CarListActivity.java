/*
 * Shows the user's cars in a RecyclerView with an empty-state text laid over it, and routes taps
 * to the edit and add screens. onCreate registers both result launchers before building the layout
 * in code, then starts the first load. Every return from either screen calls loadCars again. That
 * call empties carNumbers and sends the car request, whose response goes to CarListResultCallback
 * with this activity and a flag for scrolling and announcing the default car.
 */
package com.velmevia.mobile.car.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.data.network.model.user.Car;

import org.parceler.Parcels;

import java.util.ArrayList;

import api.CallbackAdapter;
import app.base.BaseActivity;
import app.car.adapter.CarListAdapter;
import app.car.ui.CarListResultCallback;
import feedback.ToastHelper;
import app.network.api.ApiServices;

/**
 * My cars (GET /user/car): the list with the default car marked, or an empty view. A car opens the
 * edit screen; the button adds a car. Returning from either reloads the list; an edit that changed
 * the default scrolls to the top and says whether a default car is set.
 */
public class CarListActivity extends BaseActivity implements CarListAdapter.CarClickListener {

    public Toolbar navigationBar;
    public RecyclerView carListView;
    public View emptyView;
    public CarListAdapter carListAdapter;
    /**
     * Numbers of the cars already registered, handed to the add-car screen.
     */
    public final ArrayList<String> carNumbers = new ArrayList<>();

    /**
     * The edit result decides whether the reload scrolls and announces the default car; the add
     * result never does.
     */
    public ActivityResultLauncher<Intent> editCarLauncher;
    public ActivityResultLauncher<Intent> addCarLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Launchers are registered first in onCreate, since AndroidX accepts registration only
        // before the activity reaches STARTED.
        editCarLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent data = result.getData();
            // A deleted car comes back with the completion message.
            if (result.getResultCode() == Activity.RESULT_OK && data != null && data.getStringExtra("message") != null) {
                // The toast is anchored to the toolbar, which already exists by the time any
                // result arrives.
                ToastHelper.showWithAnchor(navigationBar, data.getStringExtra("message"), null);
            }
            // Any code other than RESULT_OK, including the cancel from the back button, reloads
            // with the flag set; RESULT_OK reloads without it.
            loadCars(result.getResultCode() != Activity.RESULT_OK);
        });
        // Reloads without the scroll whatever the result, even when the add screen was cancelled.
        addCarLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> loadCars(false));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        navigationBar = new Toolbar(this);
        navigationBar.setTitle("내 차량");
        navigationBar.setNavigationIcon(R.drawable.icn_arrow_left_24);
        navigationBar.setNavigationOnClickListener(v -> finish());
        root.addView(navigationBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout content = new FrameLayout(this);
        carListAdapter = new CarListAdapter();
        // The adapter calls back onCarClick through this listener.
        carListAdapter.listener = this;
        carListView = new RecyclerView(this);
        carListView.setLayoutManager(new LinearLayoutManager(this));
        carListView.setAdapter(carListAdapter);
        content.addView(carListView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView empty = new TextView(this);
        empty.setText(R.string.car_number_hint_empty);
        empty.setGravity(Gravity.CENTER);
        // Starts hidden; the list and the empty text fill the same frame, one over the other.
        empty.setVisibility(View.GONE);
        emptyView = empty;
        content.addView(empty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Zero height with weight 1 makes the frame take the space left between the toolbar and
        // the button.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        Button addButton = new Button(this);
        addButton.setText(R.string.car_editor_reg_title);
        // launch copies the list into the intent, so a later clear here leaves the open add
        // screen's copy unchanged.
        addButton.setOnClickListener(v -> AddCarActivity.launch(addCarLauncher, this, carNumbers));
        root.addView(addButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        loadCars(false);
    }

    /**
     * Reloads the cars; scrollOnDefault also scrolls up and tells the new default-car state.
     */
    public final void loadCars(boolean scrollOnDefault) {
        // Emptied before every request, so numbers from the previous load are gone while the new
        // one is pending.
        carNumbers.clear();
        ApiServices.userApi().getCars().enqueue(new CallbackAdapter(new CarListResultCallback(this, scrollOnDefault)));
    }

    @Override
    public void onCarClick(Car car) {
        Intent intent = new Intent(this, EditCarActivity.class);
        // The car travels as a Parceler wrapper under FIELD_CAR, and the edit screen's result
        // returns to editCarLauncher.
        intent.putExtra("FIELD_CAR", Parcels.wrap(car));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        editCarLauncher.launch(intent);
    }
}
