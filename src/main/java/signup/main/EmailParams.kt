/*
 * Carries an email sign-up: name, email and password alongside the phone, auth code sequence,
 * marketing consents and optional referral code that SignUpRequest declares.
 * SignUpRepository.request copies it field by field into a SignUpEmail body.
 */
package signup.main

data class EmailParams(val name: String,
                       val email: String,
                       val pw: String,
                       override val phone: String,
                       override val authCodeSeq: Long,
                       override val agreedPush: Boolean,
                       override val agreedEmail: Boolean,
                       override val agreedSms: Boolean,
                       override val referralCode: String?
) : SignUpRequest {

    /**
     * Lists every constructor property in declaration order, in the same form a data class would
     * generate.
     */
    override fun toString(): String {
        return "EmailParams(name=$name" +
                ", email=$email" +
                ", pw=$pw" +
                ", phone=$phone" +
                ", authCodeSeq=$authCodeSeq" +
                ", agreedPush=$agreedPush" +
                ", agreedEmail=$agreedEmail" +
                ", agreedSms=$agreedSms" +
                ", referralCode=$referralCode)"
    }
}
