/*
 * Contract for an item that exposes a string key and a nullable value.
 */
package app.core

interface ValueHolder {
    fun key(): String
    fun value(): Any?
}
