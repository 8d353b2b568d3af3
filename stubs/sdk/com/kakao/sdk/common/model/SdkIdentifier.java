// Stand-in for the Kakao SDK (not served by any registry): an extra identifier a wrapping SDK adds to
// the app description; none by default.
package com.kakao.sdk.common.model;

public class SdkIdentifier {
    public String identifier;

    public SdkIdentifier() {
    }
}
