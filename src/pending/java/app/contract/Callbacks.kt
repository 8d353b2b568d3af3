/*
 * Declares a Callback subtype that nests Handler2, another Callback.
 */
package app.contract

interface Callbacks : Callback {

    interface Handler2 : Callback
}
