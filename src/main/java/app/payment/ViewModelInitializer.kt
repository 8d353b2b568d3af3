/*
 * Factory object that ViewModel creation can call to build TicketPaymentViewModel with a
 * SavedStateHandle taken from the CreationExtras.
 */
package app.payment

import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras

object ViewModelInitializer : (CreationExtras) -> TicketPaymentViewModel {
    override fun invoke(extras: CreationExtras): TicketPaymentViewModel {
        return TicketPaymentViewModel(extras.createSavedStateHandle())
    }
}
