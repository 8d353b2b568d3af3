package playservices.tasks

import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Google playservices 사용 관련 기능 모음
 */
suspend fun <T> Task<T>.await(): T {
    // A task that has already finished is answered without suspending. A stored exception wins
    // over the cancelled flag.
    return when {
        isComplete -> {
            val e = exception
            if (e != null) {
                throw e
            } else if (isCanceled) {
                throw CancellationException("Task $this was cancelled normally.")
            } else {
                result
            }
        }
        else -> suspendCancellableCoroutine { cont ->
            addOnCompleteListener(Executor(Runnable::run)) {
                // Like the finished-task branch, a stored exception wins over the cancelled flag.
                // A cancelled task cancels the continuation.
                val e = it.exception
                if (e != null) {
                    cont.resumeWithException(e)
                } else if (it.isCanceled) {
                    cont.cancel()
                } else {
                    cont.resume(it.result as T)
                }
            }
        }
    }
}
