package signup.main

/**
 * The sign-up consents: ALL and AGREE_MARKETING_ALL toggle their groups, the others one box each
 * (service, privacy, location, age 14+, marketing push / email / SMS).
 */
enum class AgreementType {
    ALL,
    USE_ACKNOWLEDGEMENT,
    PRIVACY_POLICY,
    LOCATION_BASED,
    NOT_UNDER_14_AGE,
    AGREE_MARKETING_ALL,
    MARKETING_APP_PUSH,
    MARKETING_EMAIL,
    MARKETING_SMS,
}
