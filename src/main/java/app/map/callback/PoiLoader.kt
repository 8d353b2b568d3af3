/*
 * Loads map pins and the detail view of a parking point through the POI API. requestPins joins the
 * geohash values into one key, builds a filter map from stored preferences and enqueues a pin
 * call, kept in pinRequest, unless the held call has the same URL. A held call with a different
 * URL is cancelled first. fetchDetail picks the share or lot detail endpoint by type code.
 * DetailCallback, for partner lots, chains a tickets request before the model reaches the caller.
 */
package app.map.callback

import android.content.Context
import android.text.TextUtils
import app.analytics.EntryPoint
import app.common.AppPreferences
import filteroptions.FilterOption
import geo.GeoHash
import retrofit2.Call
import app.base.ResultCallback
import com.velmevia.mobile.data.network.config.ApiCallbackV2
import com.velmevia.mobile.data.network.model.poi.map.ParkinglotDetailResult
import com.velmevia.mobile.data.network.model.poi.map.ShareDetailResult
import com.velmevia.mobile.data.network.model.poi.map.pin.POIMeta
import com.velmevia.mobile.data.network.model.poi.map.pin.POIPinResult
import com.velmevia.mobile.data.network.protocol.BaseResponseV2
import com.velmevia.mobile.data.network.protocol.Error
import com.velmevia.mobile.main.MainActivity.MapPinListener
import com.velmevia.mobile.main.details.model.PoiDetailViewModel
import com.velmevia.mobile.main.maps.model.PoiType
import app.network.api.ApiServices

/**
 * The listener is stored as a PoiListener and cast back to MapPinListener in requestPins, so the
 * pin path needs that type.
 */
class PoiLoader(context: Context, listener: MapPinListener) {

    /** The owner of the loaded pins. */
    interface PoiListener {
        fun getActivity(): android.app.Activity

        fun onError(error: Error?)
    }

    @JvmField
    var metaRequest: Call<BaseResponseV2<POIMeta>>? = null
    /**
     * Last pin call sent; its URL is compared with each new call's to suppress repeats.
     */
    @JvmField
    var pinRequest: Call<BaseResponseV2<Array<POIPinResult>>>? = null
    @JvmField
    val settings = AppPreferences(context)
    @JvmField
    val listener: PoiListener = listener

    fun requestPins(hashes: ArrayList<GeoHash>) {
        val l = listener as MapPinListener
        // No hashes means no request; the listener gets onError with a null error.
        if (hashes.isEmpty()) {
            l.onError(null)
            return
        }

        // Commas go only before non-first items, so values "wydm9" and "wydm6" give "wydm9,wydm6".
        val hashKeys = StringBuilder()
        for (hash in hashes) {
            if (hashKeys.isNotEmpty())
                hashKeys.append(",")
            hashKeys.append(hash.value)
        }

        val filter = mutableMapOf<String, Any?>()
        val monthlyMode = settings.isSearchMonthly()
        filter["monthlyMode"] = monthlyMode

        // In monthly mode only monthlyMode is sent; the partner, share, search and EV fields are
        // added only otherwise.
        if (!monthlyMode) {
            filter["partnerMode"] = settings.isPartnerMode()
            // An unset key counts as true, here and for the EV switch below.
            filter["shareMode"] = settings.prefs.getBoolean("isShareMode", true)

            val poiFilter = settings.getSearchOptions()
            filter["filter"] = join(poiFilter)

            val evMode = settings.prefs.getBoolean("filter.ev.options.use", true)
            filter["evMode"] = evMode

            if (evMode) {
                val evOptions = settings.prefs.getString("filter.ev.options", null)
                // A null or empty stored string gives an empty list, so no EV option below
                // matches.
                val evFilter = if (TextUtils.isEmpty(evOptions)) listOf() else evOptions!!.split(",")

                // Only options named in the stored list add fields, and an empty joined value
                // leaves its key out rather than sending "".
                FilterOption.getOptions(FilterOption.FilterOptionKind.EV).forEach { opt ->
                    if (evFilter.contains(opt.value)) {
                        when (opt) {
                            FilterOption.EV_CHARGE -> {
                                val chargers = settings.getCheckedChargerTypeCodes()
                                val chargerTypes = join(chargers)
                                if (chargerTypes.isNotEmpty())
                                    filter["evChargerTypes"] = chargerTypes
                            }
                            FilterOption.EV_COMPANY -> {
                                val companies = settings.getCheckedCompanyIds()
                                val companyIds = join(companies)
                                if (companyIds.isNotEmpty())
                                    filter["evCompanys"] = companyIds
                            }
                            else -> {}
                        }
                    }
                }
            }
        }

        val call = ApiServices.poiApi().getPoiPins(hashKeys.toString(), filter)
        // The filter is part of the query, so changed preferences give a new URL; an identical URL
        // drops the new call unsent.
        if (pinRequest == null || !pinRequest!!.request().url.equals(call.request().url)) {
            if (pinRequest != null && !pinRequest!!.isCanceled()) {
                pinRequest!!.cancel()
            }

            pinRequest = call
            // PinResultCallback gets this loader.
            call.enqueue(PinResultCallback(this))
        }
    }

    /**
     * Callback of a lot's detail request: a partner lot's tickets are fetched before the model is
     * reported; ParkinglotTicketsListener adds them and reports it through callback.
     */
    class DetailCallback(@JvmField val callback: ResultCallback<PoiDetailViewModel>, private val entryPoint: EntryPoint?) : ApiCallbackV2<ParkinglotDetailResult>() {
        /**
         * A missing result is reported through onError with the given error's message or the fixed
         * fallback text.
         */
        override fun onComplete(result: ParkinglotDetailResult?, error: Error?) {
            if (result != null) {
                val viewModel = result.toDetailModel(entryPoint)
                if (viewModel.type == PoiType.PARTNER) {
                    // The partner model is held back until its tickets, fetched by seq, are added
                    // by ParkinglotTicketsListener.
                    ApiServices.poiApi().getParkinglotTickets(viewModel.seq).enqueue(TicketsResultCallback(ParkinglotTicketsListener(this, viewModel)))
                } else {
                    callback.onSuccess(viewModel)
                }
            } else {
                callback.onError(if (error != null) error.messageOr("주차장 상세정보를 가져오지 못했습니다.") else "주차장 상세정보를 가져오지 못했습니다.")
            }
        }
    }

    companion object {

        @JvmStatic
        fun join(list: List<*>?): String {
            val buffer = StringBuilder()
            list?.let {
                it.forEach { item ->
                    if (buffer.isNotEmpty()) {
                        buffer.append(",")
                    }

                    buffer.append(item)
                }
            }

            return buffer.toString()
        }

        @JvmStatic
        fun fetchDetail(type: String?, seq: Long, entryPoint: EntryPoint?, callback: ResultCallback<PoiDetailViewModel>) {
            // Matching ignores case, so "s" and "S" both fetch share detail. A null type sends
            // nothing and never calls back. Any other code is treated as a lot.
            when (type?.uppercase()) {
                "S" -> {
                    ApiServices.poiApi().getShareDetail(seq).enqueue(object : ApiCallbackV2<ShareDetailResult>() {
                        override fun onComplete(result: ShareDetailResult?, error: Error?) {
                            if (result != null)
                                callback.onSuccess(result.toDetailModel(entryPoint))
                            else
                                callback.onError(if (error != null) error.messageOr("주차장 상세정보를 가져오지 못했습니다.") else "주차장 상세정보를 가져오지 못했습니다.")
                        }
                    })
                }
                null -> {}
                else -> {
                    ApiServices.poiApi().getParkinglotDetail(seq).enqueue(DetailCallback(callback, entryPoint))
                }
            }
        }
    }

}
