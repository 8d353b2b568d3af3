/*
 * Builds a resident parking lot registration form with name, address, lot number, price,
 * description, photos and a map of the chosen spot. Address selection takes two steps:
 * searchLauncher's OK result starts RegAddResidentAddressActivity through addressLauncher, whose
 * OK result fills address and the coordinate strings, while any other result goes back to
 * searchTipContainer. The map arrives asynchronously in onMapReady, which applies coordinates
 * already stored by an address result. updateButtonState is re-run after address and photo changes
 * to select the register button and record the first missing field.
 */
package com.velmevia.mobile.parkinglot.reg.normal;

import app.ui.callback.ActionRunnable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.parkinglot.registration.RegisterButtonClickListener;
import app.parkinglot.registration.ResidentAmountNextListener;
import app.parkinglot.registration.ResidentSearchClickListener;
import app.parkinglot.registration.ResidentActionClickListener;
import app.parkinglot.registration.ResidentSecondAmountNextListener;
import app.parkinglot.registration.ResidentNextFocusListener;
import app.parkinglot.registration.ResidentDoneKeyListener;
import app.parkinglot.registration.ResidentNameWatcher;
import app.parkinglot.registration.ResidentSecondNameWatcher;
import app.parkinglot.registration.ResidentAmountWatcher;
import app.parkinglot.registration.ResidentSecondAmountWatcher;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.MapFragment;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.OnMapReadyCallback;
import com.naver.maps.map.CameraUpdate;
import com.naver.maps.map.overlay.Marker;
import com.naver.maps.map.overlay.OverlayImage;
import com.naver.maps.map.UiSettings;
import com.velmevia.mobile.R;
import com.velmevia.mobile.account.PhoneAuthActivity;
import com.velmevia.mobile.design.widget.NavigationBarView;
import com.velmevia.mobile.main.search.SearchActivity;

import app.ui.support.LoadingIndicator;

import java.util.ArrayList;

import dialog.DialogClickListener;

import app.main.callback.FocusOnClickListener;

import app.calrenix.BasePhotoActivity;

public class RegNormalResidentActivity extends BasePhotoActivity implements OnMapReadyCallback {
    public NaverMap naverMap;
    public LoadingIndicator loadingIndicator;

    public ActivityResultLauncher<Intent> searchLauncher;
    public ActivityResultLauncher<Intent> addressLauncher;
    public InputMethodManager inputMethodManager;

    public EditText parkingLotNameInput;
    public TextView addressView;
    public EditText parkingLotNumberInput;
    public EditText priceInput;
    public EditText descriptionInput;

    public Button registerButton;
    public boolean initialized = false;
    /**
     * Form values checked by updateButtonState; they start empty, so a fresh form fails the first
     * check, and TextUtils.isEmpty also treats a null address from a missing "address" extra as
     * empty.
     */
    public String address = "";
    /**
     * Coordinates of the last accepted address as decimal strings; an empty latitudeText means
     * none has been picked, and onMapReady uses that to decide whether to re-centre.
     */
    public String latitudeText = "";
    public String longitudeText = "";
    public String price = "";
    public String description = "";
    public String parkingLotName = "";

    public View addPictureView;

    public String parkingLotNumber = "";
    /**
     * -1 means complete; 1 to 5 give the first missing item in the order updateButtonState checks.
     */
    public int validationState = -1;
    public boolean isSaving = false;
    public static final int REQUEST_NONE = 0;

    @Override
    public final void onMapReady(NaverMap naverMap) {
        this.naverMap = naverMap;
        UiSettings ui = naverMap.getUiSettings();
        ui.zoomControlEnabled = false;
        ui.locationButtonEnabled = false;
        ui.setCompassEnabled(false);

        // Limits zooming out to level 6, and cancelTransitions stops any running camera animation
        // before the camera is positioned below.
        naverMap.setMinZoom(6.0);
        naverMap.cancelTransitions();
        Marker marker = new Marker();
        // The marker is placed at the last known position from preferences, or at fixed default
        // coordinates when none is stored; an address result does not move it.
        LatLng currentPos = new LatLng(permissionRequester.prefs.getFloat("lastKnownCurrentLatitude", 37.558517f),
                permissionRequester.prefs.getFloat("lastKnownCurrentLongitude", 126.977516f));
        marker.setPosition(currentPos);
        marker.setIcon(OverlayImage.fromResource(R.drawable.img_gps_setting_mark));
        marker.setMap(naverMap);
        naverMap.moveCamera(CameraUpdate.scrollTo(currentPos));
        // An address result that arrived before the map overrides the initial scroll; for example
        // latitudeText "37.5" and longitudeText "127.0" centre the camera there while the marker
        // stays put.
        if (!TextUtils.isEmpty(latitudeText)) {
            naverMap.moveCamera(CameraUpdate.scrollTo(new LatLng(Double.parseDouble(latitudeText), Double.parseDouble(longitudeText))));
        }
        naverMap.setOnMapClickListener(new ActionRunnable(3, this));
    }

    @Override
    public void addPhotos(ArrayList photos) {
        // The button state depends on the photo count, so it is recomputed after the base class
        // adds the photos.
        super.addPhotos(photos);
        updateButtonState();
    }

    @Override
    public void showPicker() {
        // Hides the add-picture entry when exactly four photos are held and shows it for any other
        // count, so three photos keep it visible.
        if (adapter.photos.size() == 4) {
            addPictureView.setVisibility(View.GONE);
        } else {
            addPictureView.setVisibility(View.VISIBLE);
        }
        updateButtonState();
    }

    // Selects the register button only when every field is filled; validationState holds the first missing one (-1 when complete)
    public final void updateButtonState() {
        // Each failing check clears the selection, so only the last branch leaves it selected.
        // Checks stop at the first miss: a name with an empty address and empty price gives state
        // 2, not 4. The description is never checked.
        registerButton.setSelected(true);

        if (TextUtils.isEmpty(parkingLotName)) {
            registerButton.setSelected(false);
            validationState = 1;
        } else if (TextUtils.isEmpty(address)) {
            registerButton.setSelected(false);
            validationState = 2;
        } else if (TextUtils.isEmpty(parkingLotNumber)) {
            registerButton.setSelected(false);
            validationState = 3;
        } else if (TextUtils.isEmpty(price)) {
            registerButton.setSelected(false);
            validationState = 4;
        } else if (adapter.photos.size() <= 0) {
            registerButton.setSelected(false);
            validationState = 5;
        } else {
            validationState = -1;
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_normal_resident);

        NavigationBarView navigationBarView = findViewById(R.id.navigation_bar_reg_normal_parkinglot);
        navigationBarView.setEventListener(new NavigationBarView.NavigationListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onActionClick() {

            }

            @Override
            public void onTextClick() {

            }
        });

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Both launchers are registered in onCreate because registerForActivityResult must be
        // called before the activity is started.
        searchLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public final void onActivityResult(ActivityResult result) {
                // -1 is RESULT_OK. The search result's upper-case LATITUDE and LONGITUDE extras,
                // defaulting to 0.0, are forwarded under the lower-case keys
                // RegAddResidentAddressActivity reads.
                if (result.getResultCode() == -1 && result.getData() != null) {
                    Intent data = result.getData();
                    double latitude = data.getDoubleExtra("LATITUDE", 0.0);
                    double longitude = data.getDoubleExtra("LONGITUDE", 0.0);
                    Intent intent = new Intent(RegNormalResidentActivity.this, RegAddResidentAddressActivity.class);
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    // addressLauncher is assigned just below, but this callback only runs after
                    // onCreate, so it is set by then.
                    addressLauncher.launch(intent);
                }
            }
        });

        addressLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public final void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == -1) {
                    if (result.getData() != null) {
                        Intent data = result.getData();
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            address = bundle.getString("address");
                            // Coordinates are kept as strings and parsed straight back; 37.55
                            // becomes "37.55" and then 37.55 again for the camera move.
                            latitudeText = String.valueOf(bundle.getDouble("latitude"));
                            longitudeText = String.valueOf(bundle.getDouble("longitude"));
                            LatLng latLng = new LatLng(Double.parseDouble(latitudeText), Double.parseDouble(longitudeText));
                            // naverMap is still null if a result arrives before onMapReady, which
                            // then moves the camera to the stored coordinates.
                            if (naverMap != null) {
                                naverMap.moveCamera(CameraUpdate.scrollTo(latLng));
                            }
                            addressView.setText(address);
                            addressView.setTextColor(ContextCompat.getColor(RegNormalResidentActivity.this, R.color.default_text_color));
                        }

                        // Runs whenever data came back, even without extras, so the button follows
                        // the current address.
                        updateButtonState();
                    }
                } else {
                    // Any non-OK result, such as backing out of the address screen, hands
                    // searchLauncher to searchTipContainer, so a result from there comes back
                    // through the search callback above.
                    SearchActivity.searchTipContainer(searchLauncher, RegNormalResidentActivity.this, true, null, false);
                }

            }
        });

        loadingIndicator = new LoadingIndicator(this);

        // When the phone number flag is false or missing, PhoneAuthActivity is started, but this
        // activity does not finish and goes on building the form.
        boolean canStart = permissionRequester.prefs.getBoolean("isUserPhoneNumber", false);
        if (!canStart) {
            Intent intent = new Intent(this, PhoneAuthActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EXTRA_EXIST_PHONE", false);
            startActivity(intent);
        }

        // Reuses a restored map fragment or adds a new one; getMapAsync later delivers the map to
        // onMapReady on this activity.
        MapFragment mapFragment = (MapFragment) getSupportFragmentManager().findFragmentById(R.id.mapview);
        if (mapFragment == null) {
            mapFragment = new MapFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.mapview, mapFragment).commit();
        }
        mapFragment.getMapAsync(this);

        View inputParkingName = findViewById(R.id.reg_parkinglot_name);
        parkingLotNameInput = (EditText) inputParkingName;
        inputParkingName.setOnClickListener(new DialogClickListener(4));

        View inputAddress = findViewById(R.id.reg_resident_address);
        addressView = (TextView) inputAddress;
        inputAddress.setOnClickListener(new ResidentSearchClickListener(this));
        parkingLotNumberInput = (EditText) findViewById(R.id.reg_resident_parkinglot_number);
        parkingLotNumberInput.setOnClickListener(v -> v.setFocusable(true));
        priceInput = (EditText) findViewById(R.id.reg_resident_price);
        priceInput.setOnClickListener(new FocusOnClickListener(1));
        descriptionInput = (EditText) findViewById(R.id.reg_info_description);
        descriptionInput.setOnClickListener(new DialogClickListener(5));
        addPictureView = findViewById(R.id.reg_normal_add_picture);
        addPictureView.setOnClickListener(new ResidentActionClickListener(this));
        registerButton = (Button) findViewById(R.id.btn_reg);
        registerButton.setOnClickListener(new RegisterButtonClickListener(this));

        // Must run after registerButton is found above, since updateButtonState uses it; with all
        // fields empty it leaves the button unselected and validationState at 1.
        updateButtonState();

        // Marks the photo adapter editable and rebinds its items before it is attached to the
        // list.
        adapter.editable = true;
        adapter.notifyDataSetChanged();

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);

        // The editor-action listeners and text watchers each get this activity as their only
        // argument and are attached after every input view has been looked up.
        parkingLotNameInput.setOnEditorActionListener(new ResidentAmountNextListener(this));
        parkingLotNumberInput.setOnEditorActionListener(new ResidentSecondAmountNextListener(this));
        priceInput.setOnEditorActionListener(new ResidentNextFocusListener(this));
        descriptionInput.setOnEditorActionListener(new ResidentDoneKeyListener(this));

        descriptionInput.addTextChangedListener(new ResidentNameWatcher(this));

        parkingLotNameInput.addTextChangedListener(new ResidentSecondNameWatcher(this));
        parkingLotNumberInput.addTextChangedListener(new ResidentAmountWatcher(this));
        priceInput.addTextChangedListener(new ResidentSecondAmountWatcher(this));
    }

}
