package signup.main

/**
 * Login and consent data for a social signup (a SignUpRequest, like EmailParams).
 */
data class SocialParams(
    val provider: String,
    val accessToken: String,
    override val phone: String,
    override val authCodeSeq: Long,
    override val agreedPush: Boolean,
    override val agreedEmail: Boolean,
    override val agreedSms: Boolean,
    override val referralCode: String?
): SignUpRequest
