package app.referral

/**
 * Holds the guard referralConfirmCoroutine checks before posting a code.
 */
internal class ReferralRepository {
    // True while a referral code registration request is in flight.
    var running: Boolean = false
}
