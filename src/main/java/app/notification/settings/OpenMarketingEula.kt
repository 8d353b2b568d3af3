/*
 * Opens EulaDetailActivity with EXTRA_INIT_TYPE set to TermType.Marketing and with
 * FLAG_ACTIVITY_CLEAR_TOP, so an existing instance in the task is reused rather than stacked.
 */
package app.notification.settings

import android.content.Context
import android.content.Intent
import com.velmevia.mobile.eula.EulaDetailActivity
import policy.TermType

class OpenMarketingEula(
    private val context:Context
):()->Unit{
    override fun invoke(){
        Intent(
            context,
            EulaDetailActivity::class.java
        ).also {
            it.putExtra(
                "EXTRA_INIT_TYPE",
                TermType.Marketing
            )
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(it)
        }
    }
}
