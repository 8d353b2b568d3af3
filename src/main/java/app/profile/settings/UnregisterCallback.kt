/*
 * Handles a confirm dialog's result for one of two prompts chosen by kind: kind 0 disables the
 * unregister button and sends the unregister request, and any other kind opens the active ticket
 * list. A declined dialog does nothing in either case.
 */
package app.profile.settings

import android.os.Bundle
import com.velmevia.mobile.profile.setting.UnregisterActivity
import com.velmevia.mobile.purchased.view.list.TicketActiveListActivity
import app.network.api.ApiServices
import app.dialog.DialogParams

internal class UnregisterCallback(
    private val activity: UnregisterActivity,
    private val kind: Int
) : DialogParams.DialogListener {
    override fun onDialogResult(bundle: Bundle?, confirmed: Boolean) {
        when (kind) {
            0 -> {
                if (confirmed) {
                    activity.updateUnregisterButton(false)
                    // The response goes to UnregisterRequestCallback, which holds the same
                    // activity.
                    ApiServices.userApi().unregister()
                        .enqueue(UnregisterRequestCallback(activity))
                }
            }

            else -> {
                if (confirmed) {
                    // Proceed with starting a new activity
                    TicketActiveListActivity.start(activity)
                }
            }
        }
    }
}
