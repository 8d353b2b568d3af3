/*
 * Contract for anything that exposes a single integer position through index.
 */
package app.zoom

interface IndexProvider {
    val index: Int
}
