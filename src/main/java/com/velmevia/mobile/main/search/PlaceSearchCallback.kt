/*
 * Turns a place search response into PLACE search items, then passes them on through the
 * SearchHistoryManager. In partner mode they go straight to its result listener with an empty
 * second list. Otherwise they go into a parking-lot search, whose ParkinglotSearchCallback
 * receives these items.
 */
package com.velmevia.mobile.main.search

import com.velmevia.mobile.data.network.config.ApiCallbackV2
import com.velmevia.mobile.data.network.model.poi.search.SearchPlaceResult
import com.velmevia.mobile.data.network.protocol.Error
import app.network.api.ApiServices
import app.search.SearchItemType
import app.search.SearchItemViewModel

class PlaceSearchCallback(@JvmField val state: SearchHistoryManager, @JvmField val query: String) : ApiCallbackV2<SearchPlaceResult>() {
    override fun onComplete(result: SearchPlaceResult?, error: Error?) {
        val searchResult = result
        val places = searchResult?.places?.map { place ->
            SearchItemViewModel().apply {
                type = SearchItemType.PLACE
                name = place.name
                address = place.address
                latitude = place.latitude
                longitude = place.longitude
            }
        }
        val searchItems = ArrayList<SearchItemViewModel>()
        state.run {
            if (searchResult != null) {
                if (places != null) {
                    searchItems.addAll(places)
                }
            } else {
                // A null result reports the error's message, or the fixed Korean fallback, and
                // clears lastKeyword. Execution still continues below, with an empty item list.
                resultListener.onError(if (error != null) error.messageOr("검색결과를 불러오지 못했습니다. 다시 시도해 주세요.") else "검색결과를 불러오지 못했습니다. 다시 시도해 주세요.")
                lastKeyword = null
            }
            if (partnerMode) {
                resultListener.onResult(query, searchItems, ArrayList())
            } else {
                // The call is stored in the manager's parkinglotCall before being enqueued.
                ApiServices.poiApi().searchParkinglot(query, "p").also { parkinglotCall = it }
                    .enqueue(ParkinglotSearchCallback(this@PlaceSearchCallback, searchItems))
            }
        }
    }
}
