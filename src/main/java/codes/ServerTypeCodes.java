package codes;

/**
 * Helpers for enums stored as int codes: an enum with n constants uses the codes 1..n in
 * declaration order (0 stands for null), so code 1 is ordinal 0.
 */
public final class ServerTypeCodes {
    private ServerTypeCodes() {
    }

    /** All codes of an enum with the given number of constants, in declaration order. */
    public static int[] values(int count) {
        int[] codes = new int[count];
        for (int i = 0; i < count; i++) {
            codes[i] = i + 1;
        }
        return codes;
    }

    public static int ordinal(int code) {
        return code - 1;
    }
}
