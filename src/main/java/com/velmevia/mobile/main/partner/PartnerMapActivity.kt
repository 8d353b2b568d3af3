/*
 * Hosts a Compose partner map screen and returns the user's chosen map position to its caller. The
 * view model is created lazily through ViewModelLazy and a private factory. Its inputs are the
 * intent's latitude, longitude and zoomLevel extras (defaulting to 0.0, 0.0 and 16.0), a MapFonts
 * built on this activity, the payment controller, and a LocationRequester over the fused location
 * client. The only read of viewModel is inside setContent, after onCreate has assigned the payment
 * controller that the factory lambda needs.
 */
package com.velmevia.mobile.main.partner

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApi
import com.naver.maps.geometry.LatLng
import app.common.LocationRequester
import app.imagedetail.ImageDetail
import app.imagedetail.startImageDetail
import androidx.core.view.WindowCompat
import kotlinx.coroutines.launch
import com.google.android.gms.location.LocationServices
import partner.map.MapFonts
import partnermap.PartnerMapContent
import partnermap.PartnerMapViewModel
import app.ticket.payment.TicketPaymentController
import androidx.lifecycle.lifecycleScope

class PartnerMapActivity : BaseActivity() {

    /**
     * The factory lambda runs only on first access, and it reads intent and _paymentController at
     * that moment. Touching viewModel before onCreate sets the controller would throw for the
     * uninitialized lateinit property.
     */
    private val viewModel by ViewModelLazy(PartnerMapViewModel::class, { viewModelStore }, {
        PartnerMapViewModelFactory(
            com.naver.maps.map.CameraUpdate.scrollAndZoomTo(
                LatLng(
                    intent.getDoubleExtra("latitude", 0.0),
                    intent.getDoubleExtra("longitude", 0.0)
                ),
                intent.getDoubleExtra("zoomLevel", 16.0)
            ),
            MapFonts(this),
            _paymentController,
            LocationRequester(LocationServices.getFusedLocationProviderClient(this))
        )
    }, { defaultViewModelCreationExtras })

    override fun onDestroy() {
        super.onDestroy()
        // The view model holds this instance (payment controller, fonts), so a recreated screen
        // gets a new one.
        if (isChangingConfigurations) viewModelStore.clear()
    }

    /**
     * Assigned in onCreate before setContent, and built per activity instance because its
     * constructor takes this activity.
     */
    lateinit var _paymentController: TicketPaymentController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _paymentController = TicketPaymentController(this)

        // Lets the content draw edge to edge, behind the system bars.
        window?.let { WindowCompat.setDecorFitsSystemWindows(it, false) }
        setContent {
            PartnerMapContent(
                viewModel = viewModel,
                selectMedia = { images, selectedIndex ->
                    val items = images.map { image ->
                        ImageDetail(image.url, image.width, image.height, image.desc)
                    }
                    this@PartnerMapActivity.lifecycleScope.launch {
                        // Launched in lifecycleScope, so the coroutine is cancelled if the
                        // activity is destroyed first.
                        startImageDetail(this@PartnerMapActivity,
                            items,
                            selectedIndex)
                    }
                },
                onFinish = { selectedPoiLocation, mapZoom ->
                    setResult(RESULT_OK, if (selectedPoiLocation != null) {
                        // Built only when a POI is selected; otherwise setResult still sends
                        // RESULT_OK, but with null data. A pick at 37.5, 127.0 with zoom 15.0
                        // returns exactly those three extras, under the same keys the activity
                        // reads on launch.
                        Intent().apply {
                            putExtra("latitude", selectedPoiLocation.latitude)
                            putExtra("longitude", selectedPoiLocation.longitude)
                            putExtra("zoomLevel", mapZoom)
                        }
                    } else null)
                    finish()
                }
            )
        }
    }

    /**
     * Hands its four arguments to PartnerMapViewModel in order: camera update, MapFonts, payment
     * controller and LocationRequester. modelClass is not consulted, so this factory only ever
     * builds PartnerMapViewModel, hence the unchecked cast.
     */
    @Suppress("UNCHECKED_CAST")
    private class PartnerMapViewModelFactory constructor(
        private val cameraUpdate: com.naver.maps.map.CameraUpdate,
        private val locationProvider: MapFonts,
        private val paymentController: TicketPaymentController,
        private val googlePayClient: LocationRequester
    ) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return PartnerMapViewModel(
                cameraUpdate,
                locationProvider,
                paymentController,
                googlePayClient
            ) as T
        }
    }
}
