/*
 * Abstraction for anything that reports a single integer count.
 */
package app.count

interface CountProvider {
    fun count(): Int
}
