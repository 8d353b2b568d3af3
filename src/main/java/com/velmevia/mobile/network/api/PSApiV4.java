package com.velmevia.mobile.network.api;

/**
 * Retrofit interface for the v4 path (APIFactoryV4); no v4 endpoint is called in this tree.
 */
public interface PSApiV4 {
}
