package zg;

/**
 * The tabs of the auto-pay notice screen, in page order: how to apply, then the benefits. The
 * lower-case name picks each tab's image and text resources.
 */
public enum AutoPayTab {
    APPLY,
    BENEFIT
}
