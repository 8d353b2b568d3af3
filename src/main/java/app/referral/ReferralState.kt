package app.referral

/**
 * Value type: equality and hash cover all three fields.
 */
internal class ReferralState(
    isActive: Boolean,
    isEnabled: Boolean,
    referralEnableDate: String,
) {
    val isActive: Boolean

    val isEnabled: Boolean

    /**
     * Empty when the server date could not be parsed.
     */
    val referralEnableDate: String

    init {
        this.isActive = isActive
        this.isEnabled = isEnabled
        this.referralEnableDate = referralEnableDate
    }

    /**
     * Returns a string representation of the object.
     */
    override fun toString(): String {
        return StringBuilder().append("ReferralState(isActive=").append(isActive)
            .append(", isEnabled=").append(isEnabled).append(", referralEnableDate=")
            .append(referralEnableDate).append(')').toString()
    }

    /**
     * Returns the hash code value for the object.
     */
    override fun hashCode(): Int {
        var isActive = if (isActive) 1 else 0
        var isEnabled = if (isEnabled) 1 else 0
        // Example: isActive=true, isEnabled=false, referralEnableDate="" gives (1*31+0)*31+0 =
        // 961.
        return ((isActive * 31 + isEnabled) * 31 + referralEnableDate.hashCode())
    }

    /**
     * Returns whether two objects are equal.
     *
     *
     * NOTE: If two objects are equal, they must have the same hash code.
     * @param other The other object.
     * @return true if the objects are equal; false otherwise.
     */
    override fun equals(other: Any?): Boolean {
        // Same instance is equal without comparing fields.
        if (this !== other) {
            if (other !is ReferralState) {
                return false
            }

            val state = other
            // Must compare exactly the fields hashCode uses, or equal objects could hash
            // differently.
            if (isActive != state.isActive
                || isEnabled != state.isEnabled
                || referralEnableDate != state.referralEnableDate
            ) {
                return false
            }
        }

        return true
    }
}
