/*
 * Stores each PredictTime it is given in selectedState, replacing the prior selection so readers
 * of that state recompose.
 */
package app.payment.ui

import androidx.compose.runtime.MutableState
import app.payment.PredictTime

class SelectedCarSetter(
    val selectedState: MutableState<PredictTime?>
) : Function1<PredictTime, Unit> {
    public override fun invoke(
        predictTime: PredictTime
    ) {
        selectedState.value = predictTime;
        return Unit;
    }
}
