/*
 * Holds one ReferralApi instance in a global, nullable, mutable field.
 */
package services

import app.network.api.ReferralApi

object StorageServiceHolder {
    @JvmField
    var service: ReferralApi? = null
}
