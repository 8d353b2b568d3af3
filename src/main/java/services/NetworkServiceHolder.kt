/*
 * Holds one NoticeApi instance in a global, nullable, mutable field.
 */
package services

import app.network.api.NoticeApi

object NetworkServiceHolder {
    @JvmField
    var service: NoticeApi? = null
}
