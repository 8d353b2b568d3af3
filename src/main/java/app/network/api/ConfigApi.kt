/*
 * Retrofit endpoints for the user config and the banner list; each method returns an unstarted
 * Call wrapping a BaseResponseV2, so the caller must execute or enqueue it.
 */
package app.network.api

import retrofit2.Call
import com.velmevia.mobile.data.network.model.user.config.Config
import com.velmevia.mobile.data.network.model.user.config.banner.Banners
import com.velmevia.mobile.data.network.protocol.BaseResponseV2
import retrofit2.http.GET
import retrofit2.http.Query

interface ConfigApi {

    /**
     * Sends device and app version details as query parameters; version is a string while
     * versionCode is an Int.
     */
    @GET("/user/config")
    fun getConfig(
        @Query("key") key: String,
        @Query("deviceType") deviceType: String,
        @Query("deviceToken") deviceToken: String,
        @Query("version") version: String,
        @Query("versionCode") versionCode: Int
    ): Call<BaseResponseV2<Config>>

    @GET("/user/config/banner")
    fun getBanners(
    ): Call<BaseResponseV2<Banners>>
}
