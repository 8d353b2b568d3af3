// Stand-in for the Kakao SDK (not served by any registry): why a Kakao call failed on the device.
package com.kakao.sdk.common.model;

public enum ClientErrorCause {
    NotSupported
}
