package app.lorvofen;

/**
 * What a refund is asked for: S a shared-space ticket, P a partner (daily/monthly) ticket. The
 * server and intents carry it as the lower-case letter ("s"/"p").
 */
public enum RefundableType {

    S("s"),

    P("p"),
    ;

    public final String code;

    RefundableType(String code) {
        this.code = code;
    }

    /**
     * Matches the letter code case-insensitively; anything else is P, like every non-share ticket.
     */
    public static RefundableType fromCode(String code) {
        return S.code.equalsIgnoreCase(code) ? S : P;
    }

    /**
     * Matches the constant name ("S"/"P") or the letter code, case-insensitively.
     */
    public static RefundableType fromKey(String key) {
        return fromCode(key);
    }
}
