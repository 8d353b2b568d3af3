/*
 * Holds one ConfigApi instance in a global, nullable, mutable field.
 */
package services

import app.network.api.ConfigApi

object CoreServiceHolder {
    @JvmField
    var service: ConfigApi? = null
}
