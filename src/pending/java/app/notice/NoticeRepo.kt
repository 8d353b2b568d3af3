package app.notice

import app.common.AppPreferences
import com.velmevia.mobile.data.network.model.user.notice.NoticeList
import com.velmevia.mobile.data.network.protocol.BaseResponseV2
import retrofit2.Call

internal class NoticeRepo(
    val store: AppPreferences
) {
    /**
     * The pending list call, or null when none; used to skip repeated requests.
     */
    var call: Call<BaseResponseV2<NoticeList>>? = null
}
