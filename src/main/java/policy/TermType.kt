/*
 * Lists the policy documents, each with a numeric code, a title that PolicyContent shows, and a
 * page address.
 */
package policy

enum class TermType(val code: Int, val title: String, val url: String) {
    Service(0, "서비스 이용", "https://page.example/policy"),
    Privacy(1, "개인정보처리방침", "https://page.example/policy/privacy"),
    LBS(2, "위치정보 이용", "https://page.example/policy/location"),
    Marketing(3, "마케팅 정보 수신 동의", "https://page.example/policy/marketing"),
    AutoBilling(4, "자동연장 이용약관", "https://page.example/policy/regular-payment");

    /**
     * Empty, but gives a target for TermType.Companion extensions.
     */
    companion object
}
