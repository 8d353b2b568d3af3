/*
 * Declares the automatic parking payment endpoints as a Retrofit interface. It offers a paged
 * history, a summary, per-item detail and receipt, and actions to apply, cancel, refund, change
 * the card of or retry payment for one item, plus emailing a receipt. Each per-item call takes the
 * item's sequence number, which Retrofit writes into the {autopayParkSeq} path segment. Calls are
 * lazy and send nothing until executed or enqueued.
 */
package app.network.api;

import com.velmevia.mobile.data.network.model.payment.autopay.detail.AutoPayDetail;
import com.velmevia.mobile.data.network.model.payment.autopay.history.AutoPayHistory;
import com.velmevia.mobile.data.network.model.payment.autopay.receipt.AutoPayReceipt;
import com.velmevia.mobile.data.network.model.payment.autopay.summary.AutoPaySummary;
import com.velmevia.mobile.data.network.protocol.BaseResponseV2;
import com.velmevia.mobile.data.network.protocol.autopay.ReceiptParams;
import com.velmevia.mobile.data.network.protocol.autopay.RefundReason;
import com.velmevia.mobile.data.network.protocol.autopay.RequestAutoPayParams;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AutoPayApi {
    /**
     * limit and offset are ints, so both are always sent. Retrofit leaves out only query
     * parameters whose value is null.
     */
    @GET("/autopay/parks")
    Call<BaseResponseV2<AutoPayHistory>> getAutoPayHistory(
            @Query("limit") int limit,
            @Query("offset") int offset
    );

    @GET("/autopay/parks/summary")
    Call<BaseResponseV2<AutoPaySummary>> getAutoPaySummary();

    @GET("/autopay/parks/{autopayParkSeq}")
    Call<BaseResponseV2<AutoPayDetail>> getAutoPayDetail(
            @Path("autopayParkSeq") long autopayParkSeq
    );

    /**
     * applyAutoPay, changeAutoPayCard and retryAutoPayTransaction share the RequestAutoPayParams
     * body type but use different paths, and changeAutoPayCard uses PUT rather than POST.
     */
    @POST("/autopay/parks/{autopayParkSeq}/apply")
    Call<BaseResponseV2<Object>> applyAutoPay(
            @Path("autopayParkSeq") long autopayParkSeq,
            @Body RequestAutoPayParams requestAutoPayParams
    );

    @POST("/autopay/parks/{autopayParkSeq}/cancel")
    Call<BaseResponseV2<Object>> cancelAutoPay(
            @Path("autopayParkSeq") long autopayParkSeq
    );

    @POST("/autopay/parks/{autopayParkSeq}/refund")
    Call<BaseResponseV2<Object>> refundAutoPay(
            @Path("autopayParkSeq") long autopayParkSeq,
            @Body RefundReason refundReason
    );

    @PUT("/autopay/parks/{autopayParkSeq}/card")
    Call<BaseResponseV2<Object>> changeAutoPayCard(
            @Path("autopayParkSeq") long autopayParkSeq,
            @Body RequestAutoPayParams requestAutoPayParams
    );

    @POST("/autopay/parks/{autopayParkSeq}/transactions/retry")
    Call<BaseResponseV2<Object>> retryAutoPayTransaction(
            @Path("autopayParkSeq") long autopayParkSeq,
            @Body RequestAutoPayParams requestAutoPayParams
    );

    @GET("/autopay/parks/{autopayParkSeq}/receipt")
    Call<BaseResponseV2<AutoPayReceipt>> getAutoPayReceipt(
            @Path("autopayParkSeq") long autopayParkSeq
    );

    /**
     * This is the only write call here with no item segment in its path, so its request data comes
     * only from the ReceiptParams body.
     */
    @POST("/autopay/parks/receipt/email")
    Call<BaseResponseV2<Object>> sendReceiptEmail(
            @Body ReceiptParams receiptParams
    );
}
