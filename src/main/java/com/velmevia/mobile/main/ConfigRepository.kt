package com.velmevia.mobile.main

import com.velmevia.mobile.data.network.protocol.Error

/**
 * Maps fetch outcomes onto a ResultCode for a ResultListener; each handler reports exactly one
 * result per run.
 */
class ConfigRepository {

  interface ResultListener {

    fun onResult(result: ResultCode, message: String?)
  }

  enum class ResultCode {

    RESULT_OK,
    RESULT_FAILED,
    RESULT_UPDATE_REQUIRED
  }

  inner class FetchSuccessHandler(private val listener: ResultListener) {

    fun run() {
      listener.onResult(ResultCode.RESULT_OK, null)
    }
  }

  inner class FetchErrorHandler(private val error: Error, private val listener: ResultListener) {

    fun run() {
      // Only code 426 yields RESULT_UPDATE_REQUIRED; every other error code becomes RESULT_FAILED,
      // passing the error's message through.
      when (error.code) {
        // 426 Upgrade Required: the app version is no longer supported
        426 ->
          listener.onResult(ResultCode.RESULT_UPDATE_REQUIRED, error.message)
        else -> listener.onResult(ResultCode.RESULT_FAILED, error.message)
      }
    }
  }

  class FetchDataFailureHandler(private val listener: ResultListener) {

    fun run() {
      // Unlike FetchErrorHandler, this reports a fixed message rather than one from the server.
      listener.onResult(ResultCode.RESULT_FAILED, "데이터 조회에 실패했습니다.")
    }
  }
}
