/*
 * Suspends while collecting the view model's coupon registration flow, starting the intent from
 * each emitted result.
 */
package signup.main

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.velmevia.mobile.intro.signup.SignUpViewModel

suspend fun moveMainCoroutine(viewModel: SignUpViewModel, intent: Intent, activity: FragmentActivity) {
    viewModel.eventBus.registerCoupon().collect(MoveMainCollector(intent, activity))
}
