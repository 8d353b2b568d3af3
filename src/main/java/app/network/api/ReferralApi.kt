/*
 * Retrofit endpoints to read the user's referral info, check a referral code and submit one.
 */
package app.network.api

import retrofit2.Call
import com.velmevia.mobile.data.network.model.user.referral.Referral
import com.velmevia.mobile.data.network.protocol.BaseResponseV2
import com.velmevia.mobile.data.network.protocol.user.referral.ReferralCode
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ReferralApi {

    @GET("/user/referral")
    fun getReferral(): Call<BaseResponseV2<Referral>>

    /**
     * The code travels as a query parameter here, while postReferral sends it as the request body;
     * both responses type their data as Any, so no payload is modeled.
     */
    @GET("/user/referral/validate")
    fun validateReferral(
        @Query("referralCode") referralCode: String
    ): Call<BaseResponseV2<Any>>

    @POST("/user/referral")
    fun postReferral(
        @Body referralCode: ReferralCode
    ): Call<BaseResponseV2<Any>>
}
