/*
 * Shows one place on a map with its name and address, plus actions to copy the address, start
 * navigation, jump to the user's position and return to the place. onCreate reads the coordinates
 * and labels from the intent extras and wires the buttons. When a non-resident entry arrives
 * without an address, it fills one in by a lookup from the coordinates. It then asks the map
 * fragment for the map asynchronously. onMapReady stores the map in naverMap; the location and
 * place handlers check that field for null because they can be tapped before the map exists.
 */
package com.velmevia.mobile.main.search;

import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.overlay.LocationOverlay;
import com.naver.maps.map.overlay.Marker;
import com.naver.maps.map.overlay.OverlayImage;
import com.velmevia.mobile.R;

import app.base.BaseActivity;

import geocoding.AddressFinder;

import androidx.core.graphics.drawable.DrawableCompat;

import app.common.LocationHelper;

import com.naver.maps.map.MapFragment;
import com.naver.maps.map.OnMapReadyCallback;

import app.common.ClipboardUtils;

import androidx.core.content.ContextCompat;

import app.navigation.NavigationStarter;

public class NaverMapViewerActivity extends BaseActivity implements OnMapReadyCallback {

    public String name;
    public String address;
    public double latitude;
    public double longitude;
    /**
     * True only when the address came from the coordinate lookup rather than the extras. In that
     * case the header shows it through formatEstimatedAddress.
     */
    public boolean addressFromCoordinates;
    /**
     * Read from the isResidentType extra. When true, a missing address is left empty instead of
     * being looked up.
     */
    public boolean residentType;

    /**
     * Null until onMapReady runs; each handler that touches the map checks it first.
     */
    public NaverMap naverMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built before the extras are read because it serves both the lookup below and the header
        // formatting later.
        final AddressFinder addressFinder = new AddressFinder(this, 17);
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getDouble gives 0.0 for a missing key, so absent coordinates place the marker
            // at 0,0 rather than failing.
            latitude = extras.getDouble("latitude");
            longitude = extras.getDouble("longitude");
            name = extras.getString("name");
            address = extras.getString("address");
            residentType = extras.getBoolean("isResidentType", false);
            // For example, a non-resident entry with an empty address and coordinates 37.5, 127.0
            // takes whatever findAddress(37.5, 127.0) returns.
            if (!residentType && TextUtils.isEmpty(address)) {
                addressFromCoordinates = true;
                address = addressFinder.findAddress(latitude, longitude);
            }
        } else {
            finish();
        }

        // requestWindowFeature has to come before setContentView; the platform throws if it is
        // called after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_map_viewer);
        Toolbar toolbar = findViewById(R.id.toolbar_map_viewer);
        toolbar.setTitle(name);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView tvTitleAddressName = findViewById(R.id.tv_title_address_name);
        TextView actionCopyAddress = findViewById(R.id.action_copy_address);
        // An empty address, whether none was passed or the lookup returned none, turns the copy
        // action into a failure label with a greyed icon and no click listener. Otherwise the
        // header shows the address and the action copies it.
        if (TextUtils.isEmpty(address)) {
            actionCopyAddress.setText(R.string.find_address_failure_text);
            Drawable compoundDrawable = ContextCompat.getDrawable(this, R.drawable.ic_copy);
            if (compoundDrawable != null) {
                DrawableCompat.setTint(compoundDrawable, ContextCompat.getColor(this, R.color.disable_color));
                actionCopyAddress.setCompoundDrawablesWithIntrinsicBounds(compoundDrawable, null, null, null);
            }
        } else {
            if (addressFromCoordinates) {
                tvTitleAddressName.setText(addressFinder.formatEstimatedAddress(this, address));
            } else {
                tvTitleAddressName.setText(address);
            }
            actionCopyAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardUtils.copyText(NaverMapViewerActivity.this, address);
                }
            });
        }

        findViewById(R.id.action_move_navigation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the same coordinates and address used on screen, which may be the
                // looked-up address.
                NavigationStarter.startNavigation(NaverMapViewerActivity.this, name, latitude, longitude, address);
            }
        });

        // The camera move is posted with runOnUiThread so it runs on the main thread whichever
        // thread delivers the fix. The naverMap null check drops any fix that arrives before
        // onMapReady.
        final LocationHelper.LocationCallback locationProviderListener = new LocationHelper.LocationCallback() {

            @Override
            public void onLocationChanged(Location location) {
                if (location != null && naverMap != null) {
                    final LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Scrolls the camera to the fix with easing over 200 ms and moves the
                            // location overlay to the same point, keeping the two together.
                            com.naver.maps.map.CameraUpdate todayLocationCameraUpdate = com.naver.maps.map.CameraUpdate.scrollTo(position);
                            todayLocationCameraUpdate.animation = com.naver.maps.map.CameraAnimation.Easing;
                            todayLocationCameraUpdate.duration = 200L;
                            naverMap.moveCamera(todayLocationCameraUpdate);
                            naverMap.getLocationOverlay().setPosition(position);
                        }
                    });
                }
            }
        };

        findViewById(R.id.action_my_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap requests a fresh position, and the result goes to the callback above.
                helper.requestLocation(locationProviderListener);
            }
        });

        findViewById(R.id.action_parkinglot_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before onMapReady there is no map to move, so the tap does nothing.
                if (naverMap == null) {
                    return;
                }
                LatLng position = new LatLng(latitude, longitude);
                com.naver.maps.map.CameraUpdate todayLocationCameraUpdate = com.naver.maps.map.CameraUpdate.scrollTo(position);
                todayLocationCameraUpdate.animation = com.naver.maps.map.CameraAnimation.Easing;
                todayLocationCameraUpdate.duration = 200L;
                naverMap.moveCamera(todayLocationCameraUpdate);
            }
        });

        // Reuses a fragment already in the container, such as one the fragment manager restored
        // after recreation. A new one is added only when none is found, so two maps are never
        // stacked.
        FragmentManager fm = getSupportFragmentManager();
        MapFragment mapFragment = (MapFragment) fm.findFragmentById(R.id.mapview);
        if (mapFragment == null) {
            mapFragment = new MapFragment();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.mapview, mapFragment);
            transaction.commit();
        }
        // Until the fragment has created its map view, the callback waits in the fragment's queue
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(final NaverMap naverMap) {
        // Stored for the button handlers, which skip their work while this is still null.
        this.naverMap = naverMap;
        // The map's built-in zoom and location buttons are turned off; this screen's own buttons
        // move the camera instead.
        naverMap.getUiSettings().zoomControlEnabled = false;
        naverMap.getUiSettings().locationButtonEnabled = false;

        // The location overlay is visible from the start, but its position is set only by the
        // my-location callback.
        final LocationOverlay locationOverlay = naverMap.getLocationOverlay();
        locationOverlay.setSubIcon(LocationOverlay.DEFAULT_SUB_ICON_ARROW);
        locationOverlay.setCircleOutlineWidth(0);
        locationOverlay.setVisible(true);

        // The marker pins the passed coordinates and is attached to the map by setMap. It is held
        // only in this local variable and is never removed.
        final Marker parkingLotMarker = new Marker();
        parkingLotMarker.setPosition(new LatLng(latitude, longitude));
        parkingLotMarker.setIcon(OverlayImage.fromResource(R.drawable.ic_map_center_pin_blue));

        parkingLotMarker.setMap(naverMap);

        // Uses the same 200 ms eased scroll as the place button, so the map opens centred on the
        // place.
        LatLng position = new LatLng(latitude, longitude);
        com.naver.maps.map.CameraUpdate todayLocationCameraUpdate = com.naver.maps.map.CameraUpdate.scrollTo(position);
        todayLocationCameraUpdate.animation = com.naver.maps.map.CameraAnimation.Easing;
        todayLocationCameraUpdate.duration = 200L;
        this.naverMap.moveCamera(todayLocationCameraUpdate);
    }
}
