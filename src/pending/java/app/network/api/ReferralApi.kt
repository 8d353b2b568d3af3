package app.network.api

import client.ApiCall
import com.velmevia.mobile.data.network.model.user.referral.Referral
import com.velmevia.mobile.data.network.protocol.BaseResponseV2
import com.velmevia.mobile.data.network.protocol.user.referral.ReferralCode
import http.Body
import http.Get
import http.Post
import http.Query

interface ReferralApi {

    @Get("/user/referral")
    fun getReferral(): ApiCall<BaseResponseV2<Referral>>

    /**
     * The response body type is Any, so callers should rely only on the call's outcome.
     */
    @Get("/user/referral/validate")
    fun validateReferral(
        @Query("referralCode") referralCode: String
    ): ApiCall<BaseResponseV2<Any>>

    /**
     * The code is sent as a JSON-style request body, not a query value.
     */
    @Post("/user/referral")
    fun postReferral(
        @Body referralCode: ReferralCode
    ): ApiCall<BaseResponseV2<Any>>
}
