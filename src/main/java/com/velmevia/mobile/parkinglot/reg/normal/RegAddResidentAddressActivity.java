/*
 * Lets the user pick a resident address on a map and returns it to the caller as an activity
 * result. onCreate reads starting coordinates from the extras, wires the buttons and requests the
 * map through AddressMapReadyListener. Confirming either uses the typed address text or, when that
 * is blank, reverse-geocodes the camera centre. Both paths end in finishWithAddress.
 */
package com.velmevia.mobile.parkinglot.reg.normal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.CameraPosition;
import com.naver.maps.map.MapFragment;
import com.naver.maps.map.NaverMap;
import com.velmevia.mobile.R;
import com.velmevia.mobile.design.widget.NavigationBarView;

import app.ui.support.DebouncedClickListener;

import app.common.GeocoderHelper;
import app.common.AppPreferences;

import app.base.BaseActivity;
import app.search.LocationUpdateListener;
import app.parkinglot.registration.AddressMapReadyListener;

public class RegAddResidentAddressActivity extends BaseActivity {
    public GeocoderHelper geocoderHelper;
    public TextView txtAddress;

    /**
     * Starting coordinates from the caller's extras; they stay 0 when the intent has no extras,
     * and Bundle.getDouble also gives 0.0 for a missing key.
     */
    public double pointX = 0;
    public double pointY = 0;
    public EditText txtDetailAddress;
    public AppPreferences appPreferences;
    /**
     * Nothing in this class assigns it, and the confirm handler returns early while it is null, so
     * taps before it is set do nothing.
     */
    public NaverMap naverMap;
    public LocationUpdateListener locationListener;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address_resident);
        appPreferences = new AppPreferences(this);
        geocoderHelper = new GeocoderHelper(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pointX = bundle.getDouble("latitude");
            pointY = bundle.getDouble("longitude");
        }

        txtAddress = findViewById(R.id.tv_reg_address_current);
        txtDetailAddress = findViewById(R.id.et_reg_address_detail);
        NavigationBarView navigationBarView = findViewById(R.id.navigation_bar_reg_address);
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

        final View btnConfirm = findViewById(R.id.action_reg_address_confirm);
        btnConfirm.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                NaverMap map = naverMap;
                if (map == null) {
                    return;
                }
                CameraPosition cameraPosition = map.getCameraPosition();
                // The result uses the camera centre at the moment of the tap, and the geocode
                // callback captures this same latLng, so later camera moves do not change it.
                final LatLng latLng = cameraPosition.target;
                // The joined string is trimmed, so it is empty when both fields are blank and the
                // reverse-geocode branch below is taken.
                final String address = String.format("%s %s", txtAddress.getText().toString().trim(), txtDetailAddress.getText().toString().trim()).trim();
                if (!TextUtils.isEmpty(address)) {
                    finishWithAddress(RegAddResidentAddressActivity.this, latLng, address);
                } else {
                    // No address text: resolve one from the map's center position
                    geocoderHelper.reverseGeocode(latLng.latitude, latLng.longitude, new android.support.v4.media.SuccessCallback() {
                        @Override
                        public void onSuccess(Object returnValue) {
                            final String resolvedAddress = (String) returnValue;
                            // setResult and finish are posted to the UI thread so they run there
                            // whichever thread delivers the geocode result.
                            runOnUiThread(() -> finishWithAddress(RegAddResidentAddressActivity.this, latLng, resolvedAddress));
                        }
                    });
                }
            }
        });

        final View btnCurrentLocationConfirm = findViewById(R.id.action_find_my_location);
        btnCurrentLocationConfirm.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // locationListener is assigned at the end of onCreate, after this listener is set,
                // but clicks are only delivered once onCreate has returned, so it is set by then.
                helper.requestLocation(locationListener);
            }
        });

        // Reuses a MapFragment already in the container, such as one restored on recreation, and
        // adds a new one only when none exists, so two maps are not stacked.
        MapFragment mapFragment = (MapFragment) getSupportFragmentManager().findFragmentById(R.id.map_fragment);
        if (mapFragment == null) {
            mapFragment = new MapFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.map_fragment, mapFragment).commit();
        }
        mapFragment.getMapAsync(new AddressMapReadyListener(this));
        locationListener = new LocationUpdateListener(this, 1);
    }
    /**
     * Stores the address and coordinates under "address", "latitude" and "longitude", the keys
     * RegNormalResidentActivity's address launcher reads back, then sets RESULT_OK and closes the
     * activity.
     */
    public static void finishWithAddress(RegAddResidentAddressActivity activity, LatLng latLng, String address) {
        Intent intent = new Intent();
        intent.putExtra("address", address);
        intent.putExtra("latitude", latLng.latitude);
        intent.putExtra("longitude", latLng.longitude);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
