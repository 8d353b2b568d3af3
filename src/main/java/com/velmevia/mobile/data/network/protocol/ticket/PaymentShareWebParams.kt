/*
 * Carries the seven share payment values of the point variant plus a platform field that the class
 * body fixes to "android". The hand-written equals, hashCode and toString cover all seven in
 * constructor order and add platform last. They replace the data class versions, which would leave
 * platform out.
 */
package com.velmevia.mobile.data.network.protocol.ticket

data class PaymentShareWebParams(
    private val shareSeq: Long,
    private val carSeq: Long,
    private val usingTime: Int,
    private val point: Int,
    private val price: Int,
    private val totalPrice: Int,
    private val email: String?
) : PaymentShareParams {
    /**
     * copy and the component functions work only on the seven constructor values; a copy still
     * gets "android" because the body sets it.
     */
    private val platform: String = "android"

    // platform is not a constructor property, so it is added to equality, hash and string form by hand
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentShareWebParams) return false
        return shareSeq == other.shareSeq &&
            carSeq == other.carSeq &&
            usingTime == other.usingTime &&
            point == other.point &&
            price == other.price &&
            totalPrice == other.totalPrice &&
            email == other.email &&
            platform == other.platform
    }

    override fun hashCode(): Int {
        var result = shareSeq.hashCode()
        result = 31 * result + carSeq.hashCode()
        result = 31 * result + usingTime
        result = 31 * result + point
        result = 31 * result + price
        result = 31 * result + totalPrice
        // A null email contributes 0 before the final platform term is folded in.
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + platform.hashCode()
        return result
    }

    override fun toString(): String =
        "PaymentShareWebParams(shareSeq=$shareSeq, carSeq=$carSeq, usingTime=$usingTime, point=$point, " +
            "price=$price, totalPrice=$totalPrice, email=$email, platform=$platform)"
}
