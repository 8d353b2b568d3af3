package app.random

import java.util.Random

abstract class PlatformRandom : Random2() {
    abstract val random: Random

    // Takes the top bitCount bits; yields 0 when bitCount is 0.
    override fun nextBits(bitCount: Int): Int =
        (random.nextInt() ushr (32 - bitCount)) and (-bitCount shr 31)

    override fun nextInt2(): Int =
        random.nextInt()

    /**
     * Bound checks are those of java.util.Random, so until must be positive.
     */
    fun nextInt(until: Int): Int =
        random.nextInt(until)
}
