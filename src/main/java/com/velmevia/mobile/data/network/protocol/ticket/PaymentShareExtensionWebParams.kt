/*
 * Carries the five share extension values of the point variant plus a platform field that the
 * class body fixes to "android". equals, hashCode and toString are spelled out so that platform,
 * which the data class would skip, is included. Each walks the fields in constructor order and
 * ends with platform.
 */
package com.velmevia.mobile.data.network.protocol.ticket

data class PaymentShareExtensionWebParams(
    private val shareSeq: Long,
    private val parkingSeq: Long,
    private val usingTime: Int,
    private val point: Int,
    private val email: String?
) : PaymentShareExtensionParams {
    private val platform: String = "android"

    // platform is not a constructor property, so it is added to equality, hash and string form by hand
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only another PaymentShareExtensionWebParams can match, so point or card variants with
        // equal values compare unequal.
        if (other !is PaymentShareExtensionWebParams) return false
        return shareSeq == other.shareSeq &&
            parkingSeq == other.parkingSeq &&
            usingTime == other.usingTime &&
            point == other.point &&
            email == other.email &&
            platform == other.platform
    }

    override fun hashCode(): Int {
        var result = shareSeq.hashCode()
        result = 31 * result + parkingSeq.hashCode()
        // usingTime and point are Int, so each value is itself the hash term; for example,
        // usingTime 60 adds 60 after multiplying the running result by 31.
        result = 31 * result + usingTime
        result = 31 * result + point
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + platform.hashCode()
        return result
    }

    override fun toString(): String =
        "PaymentShareExtensionWebParams(shareSeq=$shareSeq, parkingSeq=$parkingSeq, usingTime=$usingTime, " +
            "point=$point, email=$email, platform=$platform)"
}
