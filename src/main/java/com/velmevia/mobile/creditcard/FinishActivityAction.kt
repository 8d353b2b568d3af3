/*
 * Closes the given CreditCardManageActivity when called as a no-argument callback.
 */
package com.velmevia.mobile.creditcard

class FinishActivityAction(private val activity: CreditCardManageActivity): () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
