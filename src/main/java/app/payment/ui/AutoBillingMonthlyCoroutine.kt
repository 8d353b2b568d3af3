/*
 * Suspending block run in a coroutine scope; it animates the held ScrollState to its maxValue.
 */
package app.payment.ui

import androidx.compose.foundation.ScrollState
import kotlinx.coroutines.CoroutineScope

// Scrolls the help content to its end.
class AutoBillingMonthlyCoroutine(
    val scrollState: ScrollState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The target is taken once from maxValue, so content that grows during the animation is
        // not followed.
        val scrollPosition = scrollState.maxValue;
        scrollState.animateScrollTo(scrollPosition);
        return Unit;
    }
}
