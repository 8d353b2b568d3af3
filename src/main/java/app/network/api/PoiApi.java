/*
 * Declares map and parking lookup endpoints as a Retrofit interface. They cover text searches for
 * lots and places, pin detail, map metadata for a bounding box, pins by geohash, and a lot's
 * tickets with their detail and filter types. All return lazy Calls decoded into BaseResponseV2
 * envelopes.
 */
package app.network.api;

import com.velmevia.mobile.data.network.model.poi.map.ParkinglotDetailResult;
import com.velmevia.mobile.data.network.model.poi.map.ParkinglotTicketDetail;
import com.velmevia.mobile.data.network.model.poi.map.ParkinglotTicketsResult;
import com.velmevia.mobile.data.network.model.poi.map.ShareDetailResult;
import com.velmevia.mobile.data.network.model.poi.map.TicketTypeResult;
import com.velmevia.mobile.data.network.model.poi.map.pin.POIMeta;
import com.velmevia.mobile.data.network.model.poi.map.pin.POIPinResult;
import com.velmevia.mobile.data.network.model.poi.search.SearchParkinglotResult;
import com.velmevia.mobile.data.network.model.poi.search.SearchPlaceResult;
import com.velmevia.mobile.data.network.protocol.BaseResponseV2;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface PoiApi {

    /**
     * A null query or type is left out of the URL, because Retrofit omits query parameters whose
     * value is null.
     */
    @GET("/poi/search")
    Call<BaseResponseV2<SearchParkinglotResult>> searchParkinglot(
            @Query("q") String query,
            @Query("type") String type
    );

    @GET("/poi/search/place")
    Call<BaseResponseV2<SearchPlaceResult>> searchPlace(
            @Query("q") String query,
            @Query("type") String type
    );

    /**
     * Paths without a leading slash, here and in the ticket and filter calls, resolve relative to
     * the base URL's path. Slash-led paths resolve against its host root instead.
     */
    @GET("poi/pins/P/{pinSeq}")
    Call<BaseResponseV2<ParkinglotDetailResult>> getParkinglotDetail(
            @Path("pinSeq") long pinSeq
    );

    @GET("poi/pins/S/{pinSeq}")
    Call<BaseResponseV2<ShareDetailResult>> getShareDetail(
            @Path("pinSeq") long pinSeq
    );

    /**
     * The four doubles give the south-west and north-east corners of the box.
     */
    @GET("/poi/meta")
    Call<BaseResponseV2<POIMeta>> getPoiMeta(
            @Query("swLat") double swLat,
            @Query("swLng") double swLng,
            @Query("neLat") double neLat,
            @Query("neLng") double neLng
    );

    /**
     * Each queryMap entry is appended after geohash as its own query parameter. Retrofit throws
     * when the request is built if the map holds a null key or value.
     */
    @GET("/poi/pins")
    Call<BaseResponseV2<POIPinResult[]>> getPoiPins(
            @Query("geohash") String geohash,
            @QueryMap Map<String, Object> queryMap
    );

    @GET("ticket/list")
    Call<BaseResponseV2<ParkinglotTicketsResult>> getParkinglotTickets(
            @Query("parkinglotSeq") long parkinglotSeq
    );

    @GET("ticket/{couponSeq}")
    Call<BaseResponseV2<ParkinglotTicketDetail>> getTicketDetail(
            @Path("couponSeq") long couponSeq
    );

    @GET("poi/filter")
    Call<BaseResponseV2<TicketTypeResult>>getTicketTypeFilter();


}
