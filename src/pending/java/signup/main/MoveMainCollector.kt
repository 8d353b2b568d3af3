/*
 * Starts the given intent for each Result it collects; a success first sets an alreadyJoined
 * extra, a failure does not. The start is launched, not awaited, so emit returns before the
 * activity opens.
 */
package signup.main

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.referral.CouponRegisterResult
import com.velmevia.mobile.data.network.config.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class MoveMainCollector(private val intent: Intent, private val activity: FragmentActivity) :
    FlowCollector<Result<*>> {
    override suspend fun emit(value: Result<*>) {
        when (value) {
            is Result.Success<*> -> {
                // True only for CouponRegisterResult data with joined true and isNew not true:
                // joined=true with isNew=null gives true, while isNew=true gives false.
                val alreadyJoined = if (value.data is CouponRegisterResult) {
                    (value.data as CouponRegisterResult).joined == true && (value.data as CouponRegisterResult).isNew != true
                } else {
                    false
                }
                intent.putExtra("alreadyJoined", alreadyJoined)
                // The start runs in the activity's lifecycleScope, so it is dropped if that scope
                // is already cancelled.
                CoroutineScope(Dispatchers.Main).launch {
                    activity.lifecycleScope.launch {
                        activity.startActivity(intent)
                    }
                }
            }
            is Result.Failure -> {
                CoroutineScope(Dispatchers.Main).launch {
                    activity.lifecycleScope.launch {
                        activity.startActivity(intent)
                    }
                }
            }

        }
    }
}
