package signup.main

/**
 * Login and consent data for a social signup, exposed through the CardListState contract.
 */
data class SocialParams(
    val provider: String,
    val accessToken: String,
    override val phone: String,
    override val authCodeSeq: Long,
    private val agreedPush: Boolean,
    private val agreedEmail: Boolean,
    private val agreedSms: Boolean,
    override val referralCode: String?
): CardListState {
    /**
     * The consent flags are kept private and read only through these overrides.
     */
    override val isAgreedPush get() = agreedPush
    override val isAgreedEmail get() = agreedEmail
    override val isAgreedSms get() = agreedSms
}
