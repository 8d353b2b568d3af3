/*
 * Delivers the online sales URL to a listener on the main thread, either from the cached
 * preference or after a config fetch when the cache is empty. Both paths end in exactly one
 * onSuccess or onError call.
 */
package com.velmevia.mobile.main

import android.support.v4.media.OnlineSalesUrlListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OnlineSalesUrlFetcher(
  private val repository: ConfigRepository,
  private val callback: OnlineSalesUrlListener
) {

  fun fetch() {
    // The "" default makes a missing key and an empty stored value take the same fetch path.
    val url = repository.storage.preferences
        .getString("onlineSalesUrl", "")

    if (url.isNullOrEmpty()) {
      // Not cached yet: refresh the config, then read the stored URL again
      repository.fetch(object : ConfigRepository.ResultListener {
        override fun onResult(result: ConfigRepository.ResultCode, message: String?) {
          when (result) {
            // Each result is posted to Dispatchers.Main, so the callback runs on the main thread.
            ConfigRepository.ResultCode.RESULT_OK -> CoroutineScope(Dispatchers.Main).launch {
              // Read again after save; this can still be empty if the server sent no URL, and it
              // is passed on as is.
              val newUrl = repository.storage.preferences
                  .getString("onlineSalesUrl", "")
              callback.onSuccess(newUrl)
            }
            else -> CoroutineScope(Dispatchers.Main).launch {
              callback.onError(message)
            }
          }
        }
      })
    } else {
      CoroutineScope(Dispatchers.Main).launch {
        callback.onSuccess(url)
      }
    }
  }
}
