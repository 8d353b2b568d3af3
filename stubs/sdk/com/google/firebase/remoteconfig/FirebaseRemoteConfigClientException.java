// Stand-in for Firebase Remote Config (firebase-config is not served by any registry): a failure on
// the client side (e.g. no installation token, no connection).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigClientException extends FirebaseRemoteConfigException {
    public FirebaseRemoteConfigClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
