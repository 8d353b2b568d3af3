/*
 * Retrofit interface with two asynchronous GET health checks, /check and /check.dev, each
 * delivering a HealthCheckResponse to its callback.
 */
package com.velmevia.mobile.network.api;

import com.velmevia.mobile.network.protocol.HealthCheckResponse;

import retrofit.Callback;

import retrofit.http.GET;

public interface PSAPIHealth {
    @GET("/check")
    void healthCheck(Callback<HealthCheckResponse> cb);

    @GET("/check.dev")
    void healthCheckDev(Callback<HealthCheckResponse> healthCheckResponse);
}
