/*
 * Holds one InboxApi instance in a global, nullable, mutable field.
 */
package services

import app.network.api.InboxApi

object DataServiceHolder {
    @JvmField
    var service: InboxApi? = null
}
