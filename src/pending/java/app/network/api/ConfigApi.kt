package app.network.api

import client.ApiCall
import com.velmevia.mobile.data.network.model.user.config.Config
import com.velmevia.mobile.data.network.model.user.config.banner.Banners
import com.velmevia.mobile.data.network.protocol.BaseResponseV2
import http.Get
import http.Query

interface ConfigApi {

    /**
     * All five query values are sent on every call; versionCode goes as an integer.
     */
    @Get("/user/config")
    fun getConfig(
        @Query("key") key: String,
        @Query("deviceType") deviceType: String,
        @Query("deviceToken") deviceToken: String,
        @Query("version") version: String,
        @Query("versionCode") versionCode: Int
    ): ApiCall<BaseResponseV2<Config>>

    /**
     * Takes no parameters; banners are fetched separately from the main config.
     */
    @Get("/user/config/banner")
    fun getBanners(
    ): ApiCall<BaseResponseV2<Banners>>
}
