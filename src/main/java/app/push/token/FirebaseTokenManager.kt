/*
 * Returns a push messaging token, reusing the one cached in shared preferences when possible and
 * otherwise fetching a fresh one from FirebaseMessaging. fetchToken suspends the caller, and a
 * completion listener resumes it and stores a successful result so that later calls can use the
 * cache.
 */
package app.push.token

import app.common.AppPreferences
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.AppLog
import kotlin.coroutines.resume

class FirebaseTokenManager(private val tokenStorage: AppPreferences) {

    suspend fun fetchToken(): String {
        return suspendCancellableCoroutine { continuation ->
            continuation.invokeOnCancellation(CancellationLogger)
            var token = tokenStorage.prefs.getString("gcm_registration_id", null)
            val storedVersion = tokenStorage.prefs.getInt("gcm_registered_version", Int.MIN_VALUE)
            AppLog.debug("FirebaseTokenManager.fetch() --> token: $token, version: $storedVersion")
            // The cache is used only when the stored version is exactly 334 and the token is
            // non-empty; a missing version reads as Int.MIN_VALUE and always falls through to a
            // fetch.
            if (storedVersion == 334 && !token.isNullOrEmpty()) {
                continuation.resume(token)
                return@suspendCancellableCoroutine
            }
            val instance = synchronized(FirebaseMessaging::class.java) {
                FirebaseMessaging.getInstance()
            }
            // The messaging token task is awaited.
            instance.token
            .addOnCompleteListener(TokenResultListener(continuation, this))
        }
    }

    private class TokenResultListener(
        private val cont: CancellableContinuation<String>,
        private val manager: FirebaseTokenManager
    ) : OnCompleteListener<String> {
        override fun onComplete(task: Task<String>) {
            // Stays empty when the task fails or yields null, so the caller is resumed with an
            // empty string and nothing is cached.
            var newToken = ""
            if (task.isSuccessful) {
                val result = task.result
                if (result != null) {
                    val editor = manager.tokenStorage.prefs.edit()
                    // Version and token are written in one edit so that the next cache check sees
                    // both.
                    editor.putInt("gcm_registered_version", 334)
                    editor.putString("gcm_registration_id", result)
                    editor.apply()
                    newToken = result
                }
            }
            AppLog.debug("FirebaseTokenManager.fetch() --> newToken: $newToken")
            cont.resume(newToken)
        }
    }

    private object CancellationLogger : (Throwable?) -> Unit {
        override fun invoke(t: Throwable?) {
            AppLog.debug("FirebaseTokenManager.fetch() --> invokeOnCancellation >> t: $t")
        }
    }
}
