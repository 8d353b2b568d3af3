/*
 * Starts the intent at once; nothing in its body suspends.
 */
package signup.main

import android.content.Intent
import androidx.fragment.app.FragmentActivity

suspend fun startActivityCoroutine(activity: FragmentActivity, intent: Intent) {
    activity.startActivity(intent)
}
