package com.velmevia.mobile.network.api;

import com.velmevia.mobile.network.protocol.HealthCheckResponse;

import callback.ResponseCallback;

import retrofit.http.GET;

/**
 * Retrofit interface for the health service; each call is asynchronous and reports through the
 * callback instead of returning a value.
 */
public interface PSAPIHealth {
    @GET("/check")
    void healthCheck(ResponseCallback<HealthCheckResponse> cb);

    /**
     * Same response type as healthCheck, served from a separate path on the same host.
     */
    @GET("/check.dev")
    void healthCheckDev(ResponseCallback<HealthCheckResponse> healthCheckResponse);
}
