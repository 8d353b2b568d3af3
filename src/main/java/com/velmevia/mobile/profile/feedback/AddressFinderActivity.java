/*
 * Lets the user pick an address on a map and returns it to the caller as a result carrying
 * address, latitude and longitude extras. The starting address and coordinates come from the
 * launching intent, and the map centres on them once it is ready. The text action returns the
 * typed address with the current map centre, or, if the field is blank, reverse-geocodes the
 * centre and returns that. Both paths leave through finishWithAddress, which sets RESULT_OK and
 * finishes.
 */
package com.velmevia.mobile.profile.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.SuccessCallback;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.CameraAnimation;
import com.naver.maps.map.CameraUpdate;
import com.naver.maps.map.MapFragment;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.OnMapReadyCallback;
import com.naver.maps.map.UiSettings;
import com.velmevia.mobile.R;
import com.velmevia.mobile.design.widget.NavigationBarView;

import app.base.BaseActivity;
import app.callback.AddressSearchKeyListener;
import app.common.AppPreferences;
import app.common.GeocoderHelper;
import app.main.callback.CameraIdleListener;
import app.cymerio.ClickDispatcher;
import android.app.Activity;

public class AddressFinderActivity extends BaseActivity implements OnMapReadyCallback {
    public static final int REQUEST_CODE = 0;

    public GeocoderHelper geocoder;
    public AppPreferences locationProvider;

    public EditText addressInput;
    public NaverMap naverMap;
    /**
     * Latitude and longitude stay at 0.0 when the intent lacks them, so the map would then start
     * at 0, 0.
     */
    public double latitude;
    public double longitude;

    @Override
    public final void onMapReady(NaverMap naverMap) {
        this.naverMap = naverMap;
        UiSettings uiSettings = naverMap.getUiSettings();
        // The map's own zoom and location buttons are turned off; a separate my-location view is
        // wired in onCreate.
        uiSettings.zoomControlEnabled = false;
        uiSettings.locationButtonEnabled = false;
        LatLng target = new LatLng(latitude, longitude);
        // The camera eases to the starting point over 200 ms.
        CameraUpdate cameraUpdate = CameraUpdate.scrollTo(target);
        cameraUpdate.animation = CameraAnimation.Easing;
        cameraUpdate.duration = 200L;
        naverMap.moveCamera(cameraUpdate);
        // The idle listener is registered only after the first camera move is queued.
        naverMap.addOnCameraIdleListener(new CameraIdleListener(this, 2));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_address_finder);
        // Both helpers are created before any listener that may use them is attached.
        locationProvider = new AppPreferences(this);
        geocoder = new GeocoderHelper(this);
        Bundle extras = getIntent().getExtras();
        addressInput = findViewById(R.id.current_address);
        if (extras != null) {
            // Each extra is read only when its key is present, so a missing key leaves the field
            // empty or at 0.0.
            if (extras.containsKey("address")) {
                addressInput.setText(extras.getString("address"));
            }
            if (extras.containsKey("latitude")) {
               latitude = extras.getDouble("latitude");
            }
            if (extras.containsKey("longitude")) {
               longitude = extras.getDouble("longitude");
            }
        }
        addressInput.setOnKeyListener(new AddressSearchKeyListener(this));
        NavigationBarView navigationBar = findViewById(R.id.navigation_bar_address_finder);
        navigationBar.setEventListener(new NavigationBarView.NavigationListener() {
            @Override
            public final void onBackClick() {
                finish();
            }
            @Override
            public final void onActionClick() {
            }
            @Override
            public final void onTextClick() {
                // The map centre is read here; before the map is ready the starting coordinates
                // are used instead.
                com.naver.maps.geometry.LatLng latLng = naverMap != null ? naverMap.getCameraPosition().target : new LatLng(latitude, longitude);
                // The input is trimmed, so text made only of spaces counts as blank and takes the
                // reverse-geocode path.
                String enteredAddress = addressInput.getText().toString().trim();
                if (!TextUtils.isEmpty(enteredAddress)) {
                    finishWithAddress(AddressFinderActivity.this, latLng, enteredAddress);
                } else {
                    // No address typed: resolve one from the map center
                    geocoder.reverseGeocode(latLng.latitude, latLng.longitude, new SuccessCallback() {
                        @Override
                        public final void onSuccess(Object obj) {
                            String resolvedAddress = (String) obj;
                            // The coordinates captured at the tap are returned, and runOnUiThread
                            // posts the finish to the main thread whichever thread delivers the
                            // callback.
                            runOnUiThread(() -> finishWithAddress(AddressFinderActivity.this, latLng, resolvedAddress));
                        }
                    });
                }
            }
        });
        findViewById(R.id.action_my_location).setOnClickListener(new ClickDispatcher(4, this));
        // A map fragment already attached, for example after the activity is recreated, is reused;
        // otherwise a new one is added. getMapAsync then leads to onMapReady.
        MapFragment mapFragment = (MapFragment) getSupportFragmentManager().findFragmentById(R.id.map_fragment);
        if (mapFragment == null) {
            mapFragment = new MapFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().add(R.id.map_fragment, mapFragment).commit();
        }
        mapFragment.getMapAsync(this);
    }

    /**
     * The extra keys match the ones onCreate reads, so the same names carry the values both ways.
     */
    public static void finishWithAddress(AddressFinderActivity activity, com.naver.maps.geometry.LatLng latLng, String address) {
        Intent intent = new Intent();
        intent.putExtra("address", address);
        intent.putExtra("latitude", latLng.latitude);
        intent.putExtra("longitude", latLng.longitude);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
