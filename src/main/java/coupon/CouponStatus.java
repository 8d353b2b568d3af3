package coupon;

/**
 * Coupon state from the server's status text (Enum.valueOf of Coupons.status); NONE stands for an
 * unknown or missing status. Order matters: the list stamps use ordinals 1 to 3 (used, expired,
 * disabled).
 */
public enum CouponStatus {
    AVAILABLE,
    USED,
    EXPIRED,
    DISABLED,
    NONE
}
