/*
 * Draws uniform integers from half-open ranges on top of two primitives, nextInt2 and nextBits.
 * The shared DEFAULT instance forwards every call to an implementation chosen once from the SDK
 * version.
 */
package app.random

import java.io.Serializable
import jdkrandom.CurrentThreadRandom
import platform.SdkVersionInfo

abstract class Random2 {

    companion object {
        /**
         * JvmRandom only when the SDK version is known and below 34; a null version selects
         * CurrentThreadRandom.
         */
        val IMPLEMENTATION: PlatformRandom = run {
            if ((SdkVersionInfo.Holder.sdkVersion)?.let { it < 34 } == true) JvmRandom() else CurrentThreadRandom()
        }
        val DEFAULT: DefaultRandom = DefaultRandom()
    }

    abstract fun nextInt2(): Int

    abstract fun nextBits(bitCount: Int): Int

    open fun nextIntInRange(from: Int, until: Int): Int {

        if (until <= from) throw IllegalArgumentException("Random range is empty: [$from, $until).")

        val range = until - from

        when {
            range > 0 || range == Int.MIN_VALUE ->
                if ((-range and range) == range) {
                    // Power-of-two span: range 8 has 28 leading zeros, so 3 bits give 0..7, and
                    // Int.MIN_VALUE (a span of 2^31) takes 31 bits.
                    return nextBits(31 - range.countLeadingZeroBits()) + from
                } else {
                    // Rejection sampling to avoid modulo bias.
                    while (true) {
                        val r = nextInt2() ushr 1
                        val m = r % range

                        // The sum overflows to a negative value when r lies in the final
                        // incomplete block of size range, and such draws are retried.
                        if (r - m + (range - 1) >= 0) {
                            return from + m
                        }
                    }
                }
            else ->
                while (true) {
                    val r = nextInt2()

                    if (from <= r && r < until) return r
                }
        }
    }

    class DefaultRandom internal constructor() : Random2(), Serializable {

        override fun nextInt2(): Int =
            IMPLEMENTATION.nextInt2()

        override fun nextBits(bitCount: Int): Int =
            IMPLEMENTATION.nextBits(bitCount)

        override fun nextIntInRange(from: Int, until: Int): Int =
            IMPLEMENTATION.nextIntInRange(from, until)

        /**
         * Serializes as a marker object whose readResolve returns DEFAULT, so deserializing yields
         * the shared instance.
         */
        private fun writeReplace(): Any {
            return SerializedDefaultRandom
        }

        object SerializedDefaultRandom : Serializable {

            @Suppress("unused")
            private fun readResolve(): Any {
                return DEFAULT
            }
        }
    }
}
