/*
 * Holds every registered coroutine exception handler, loaded once on first access.
 */
package app.support

import kotlinx.coroutines.CoroutineExceptionHandler

object ServiceProviders {
    @JvmField
    val providers: Collection<CoroutineExceptionHandler> =
        HashUtils.loadServices().asSequence().toList()
}
