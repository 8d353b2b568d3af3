/*
 * Supplies one java.util.Random per thread, created on that thread's first access through
 * ThreadLocal.initialValue.
 */
package app.random

import java.util.Random

class JvmRandom() : PlatformRandom() {
    val implStorage = ThreadLocalRandomHolder()

    override val random: Random
        get() = implStorage.get()

    class ThreadLocalRandomHolder() : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }
}
