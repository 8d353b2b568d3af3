package roadview

import android.app.Activity
import android.content.Intent
import app.common.ActivityUtils
import com.velmevia.mobile.thirdparty.daum.roadview.RoadViewActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Opens the road view of a place (RoadViewActivity with its latitude and longitude), run as the
 * coroutine that the lot sheet's road view button launches in the activity's lifecycle scope.
 */
class RoadViewOpenTask(
    private val activity: Activity,
    private val latitude: Double,
    private val longitude: Double,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!ActivityUtils.isFinishing(activity)) {
            activity.startActivity(Intent(activity, RoadViewActivity::class.java).putExtra("latitude", latitude).putExtra("longitude", longitude))
        }
    }
}
