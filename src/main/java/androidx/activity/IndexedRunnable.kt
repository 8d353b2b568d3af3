package androidx.activity

/**
 * Start-up work that GlobalApplication hands to a background thread, chosen by [kind]. What kind 17
 * ran is not in the sources, so it runs nothing.
 */
class IndexedRunnable(@JvmField val kind: Int, @JvmField val target: Any) : Runnable {
    override fun run() {}
}
