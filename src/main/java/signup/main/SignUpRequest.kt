/*
 * Consent, phone, auth code and referral fields common to email and social sign-up requests.
 */
package signup.main

interface SignUpRequest {

    val agreedPush: Boolean

    val agreedEmail: Boolean

    val agreedSms: Boolean

    val authCodeSeq: Long

    val phone: String

    val referralCode: String?
}
