/*
 * Opens AutoPayNoticeActivity; FLAG_ACTIVITY_CLEAR_TOP reuses an instance already in the task,
 * closing activities above it, instead of stacking a copy.
 */
package app.notification.settings

import android.content.Context
import android.content.Intent
import com.velmevia.mobile.main.autopay.AutoPayNoticeActivity

class OpenAutoPayNotice(
    private val context:Context
):()->Unit{
    override fun invoke(){
        Intent(context,AutoPayNoticeActivity::class.java).also {
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(it)
        }
    }
}
