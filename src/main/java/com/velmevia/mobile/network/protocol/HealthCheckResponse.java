package com.velmevia.mobile.network.protocol;

/**
 * Reply of the health service (PSAPIHealth /check and /check.dev); the app reads no field of it.
 */
public class HealthCheckResponse {
}
