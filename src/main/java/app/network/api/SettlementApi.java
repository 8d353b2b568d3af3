/*
 * Declares two Retrofit endpoints for settlement records: one page chosen by limit and offset, and
 * a summary with no parameters. Both return lazy Calls whose bodies are decoded into
 * BaseResponseV2 envelopes.
 */
package app.network.api;

import com.velmevia.mobile.data.network.model.settlement.SettlementDetails;
import com.velmevia.mobile.data.network.model.settlement.SettlementSummary;
import com.velmevia.mobile.data.network.protocol.BaseResponseV2;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SettlementApi {

    /**
     * Retrieves a page of settlement records (정산)
     */
    @GET("/ticket/settlement")
    Call<BaseResponseV2<SettlementDetails>> getSettlementDetails(
            @Query("limit") int limit,
            @Query("offset") int offset
    );

    /**
     * Retrieves the summary of settlement records (정산)
     */
    @GET("/ticket/settlement/summary")
    Call<BaseResponseV2<SettlementSummary>> getSettlementSummary();
}
