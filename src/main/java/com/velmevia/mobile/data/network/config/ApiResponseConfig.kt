/*
 * Turns a blocking Retrofit Call into a suspending result. Each function executes the call inside
 * suspendCancellableCoroutine and maps the known ServerSettings exceptions and socket timeouts to
 * fixed error codes; otherwise it reads the body or parses the error body. rawResponse returns the
 * whole body as ApiResponse, while response unwraps a BaseResponseV2 into MPResponse with its data
 * and error. When a token refresh is signalled, both wait for ServerSettings to report completion
 * and then answer with the result of a fresh clone of the call.
 */
package com.velmevia.mobile.data.network.config

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.velmevia.mobile.data.network.protocol.BaseResponseV2
import com.velmevia.mobile.data.network.protocol.Error
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.AppLog
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response
import java.io.IOException
import java.net.SocketTimeoutException

suspend fun <T> Call<T>.rawResponse() : ApiResponse {
    // Cancelling the coroutine cancels the underlying Call, and execute() runs synchronously here,
    // so the calling thread is blocked until the request returns or fails.
    return suspendCancellableCoroutine { cancellableContinuation ->
        cancellableContinuation.invokeOnCancellation {
            cancel()
        }
        var response: Response<T>? = null
        try {
            // Each catch leaves response null, so the block after the try is skipped and the
            // continuation is not resumed twice.
            response = execute()
        } catch (e: ServerSettings.AppUpdateRequiredException) {
            AppLog.logException(e)
            cancellableContinuation.resume(ApiResponse.Failure(426, "최신 버전으로 업데이트 해주세요."), null)
        } catch (e: ServerSettings.ServerMaintenanceException) {
            AppLog.logException(e)
            cancellableContinuation.resume(ApiResponse.Failure(503, ""), null)
        } catch (e: ServerSettings.RefreshTokenException) {
            AppLog.logException(e)
            // Re-executes the call once the token refresh has finished, and answers with it
            ServerSettings.addRefreshTokenCompleteListener(object : ServerSettings.RefreshTokenCompleteListener {
                override fun onComplete() {
                    // A Call can execute only once, so clone() makes a new one, and the nested
                    // rawResponse repeats the whole mapping, including another wait if a refresh
                    // is signalled again.
                    cancellableContinuation.resume(runBlocking { this@rawResponse.clone().rawResponse() }, null)
                }
            })
        } catch (e: ServerSettings.NetworkOfflineException) {
            AppLog.logException(e)
            cancellableContinuation.resume(ApiResponse.Failure(9999, "인터넷 연결 확인 후 다시 시도해 주세요."), null)
        } catch (e: SocketTimeoutException) {
            AppLog.logException(e)
            cancellableContinuation.resume(ApiResponse.Failure(9998, "요청 시간이 초과됐습니다. 다시 시도해 주세요."), null)
        } catch (e: Exception) {
            AppLog.logException(e)
            // Any other exception maps to 99999 with an empty message, the same default used when
            // the error body cannot be read.
            cancellableContinuation.resume(ApiResponse.Failure(99999, ""), null)
        }

        response?.let { resp ->
            AppLog.logDebug("ApiResponseConfig.response() --> ${resp.toString()}")
            val headers = resp.raw().headers
            val body = resp.body()

            AppLog.logDebug("ApiResponseConfig.response() --> body: ${body.toString()}")
            // Retrofit leaves body() null for unsuccessful HTTP responses, so the error body is
            // consulted instead.
            if (body != null) {
                cancellableContinuation.resume(ApiResponse.Success(headers, body), null)
            } else {
                var error = Error(99999, "")
                resp.errorBody()?.apply {
                    try {
                        // The error field must itself hold JSON for Error. optString returns a
                        // nested object as its JSON text and an empty string when the field is
                        // missing, which keeps the default 99999 error. Parse and read failures
                        // are swallowed with the same result, while a well-formed field such as
                        // {"code":1001,"message":"x"} yields Failure(1001, "x").
                        val errorString: String? = String(bytes()).let { JSONObject(it).optString("error") }
                        errorString?.let {
                            if(it.isNotEmpty()) {
                                error = Gson().fromJson(it, Error::class.java)
                            }
                        }
                    } catch (e: JsonParseException) {

                    } catch (e: JSONException) {

                    } catch (e: IOException) {

                    }
                }
                AppLog.logError("ApiResponseConfig.response() --> error: ${error.toString()}")
                cancellableContinuation.resume(ApiResponse.Failure(error.code, error.message), null)
            }
        }
    }
}

suspend fun <T> Call<BaseResponseV2<T>>.response(): MPResponse<T> {
    return suspendCancellableCoroutine { cancellableContinuation ->
        cancellableContinuation.invokeOnCancellation {
            cancel()
        }
        var response: Response<BaseResponseV2<T>>? = null
        try {
            response = execute()
        } catch (e: ServerSettings.AppUpdateRequiredException) {
            AppLog.logException(e)
            cancellableContinuation.resume(MPResponse(null, null, Error(426, "최신 버전으로 업데이트 해주세요.")), null)
        } catch (e: ServerSettings.ServerMaintenanceException) {
            AppLog.logException(e)
            cancellableContinuation.resume(MPResponse(null, null, Error(503, "")), null)
        } catch (e: ServerSettings.RefreshTokenException) {
            AppLog.logException(e)
            // Re-executes the call once the token refresh has finished, and answers with it
            ServerSettings.addRefreshTokenCompleteListener(object : ServerSettings.RefreshTokenCompleteListener {
                override fun onComplete() {
                    cancellableContinuation.resume(runBlocking { this@response.clone().response() }, null)
                }
            })
        } catch (e: ServerSettings.NetworkOfflineException) {
            AppLog.logException(e)
            cancellableContinuation.resume(MPResponse(null, null, Error(9999, "인터넷 연결 확인 후 다시 시도해 주세요.")), null)
        } catch (e: SocketTimeoutException) {
            AppLog.logException(e)
            cancellableContinuation.resume(MPResponse(null, null, Error(9998, "요청 시간이 초과됐습니다. 다시 시도해 주세요.")), null)
        } catch (e: Exception) {
            AppLog.logException(e)
            cancellableContinuation.resume(MPResponse(null, null, Error(99999, "")), null)
        }

        response?.let { resp ->
            AppLog.logDebug("ApiResponseConfig.response() --> ${resp.toString()}")
            val headers = resp.raw().headers
            val body = resp.body()

            AppLog.logDebug("ApiResponseConfig.response() --> body: ${body.toString()}")
            if (body != null) {
                // Unlike rawResponse, a non-null body is unwrapped: its data and its own error are
                // passed through unchanged, so a successful HTTP status can still carry an error
                // in MPResponse.
                cancellableContinuation.resume(MPResponse(headers, body.data, body.error), null)
            } else {
                var error = Error(99999, "")
                resp.errorBody()?.apply {
                    try {
                        val errorString: String? = String(bytes())
                            .let { JSONObject(it).optString("error") }
                        errorString?.let {
                            if(it.isNotEmpty()) {
                                error = Gson().fromJson(it, Error::class.java)
                            }
                        }
                    } catch (e: JsonParseException) {

                    } catch (e: JSONException) {

                    } catch (e: IOException) {

                    }
                }
                AppLog.logError("ApiResponseConfig.response() --> error: ${error.toString()}")
                // Headers are kept on this failure path, unlike the exception paths, which pass
                // null.
                cancellableContinuation.resume(MPResponse(headers, null, error), null)
            }
        }
    }
}

/**
 * Same as call.response(), for callers that pass the call as an argument.
 */
@JvmName("responseOf")
suspend fun <T> response(call: Call<BaseResponseV2<T>>): MPResponse<T> = call.response()
