package app.payment.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

// Initial value for the saveable agreement state: not agreed.
object ExpandedStateInit : Function0<MutableState<Boolean>> {
    /**
     * Each call yields a fresh state holding false, so the agreement checkbox starts unchecked.
     */
    override fun invoke() = mutableStateOf(false)
}
