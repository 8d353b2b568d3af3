package app.galois;

/**
 * <p>This class contains utility methods for performing mathematical operations over
 * the Galois Fields. Operations use a given primitive polynomial in calculations.</p>
 */
public final class GaloisField {
    /**
     * These are shared instances. GaloisField does not override equals, so GenericPoly.add only
     * accepts polynomials built on the very same instance.
     */
    public static final GaloisField FIELD_4096 = new GaloisField(0x1069, 4096, 1);
    public static final GaloisField FIELD_1024 = new GaloisField(0x409, 1024, 1);
    public static final GaloisField FIELD_64 = new GaloisField(0x43, 64, 1);
    public static final GaloisField FIELD_16 = new GaloisField(0x13, 16, 1);
    public static final GaloisField FIELD_256_BASE0 = new GaloisField(0x011D, 256, 0);
    public static final GaloisField FIELD_256_BASE1 = new GaloisField(0x012D, 256, 1);

    public final int[] expTable;
    public final int[] logTable;
    public final int size;
    public final GenericPoly zero;
    public final int primitivePoly;
    public final int generatorBase;

    /**
     * Create a representation of GF(size) using the given primitive polynomial.
     *
     * @param primitivePoly irreducible polynomial whose coefficients are represented by
     *                            the bits of an int, where the least-significant bit represents the constant
     *                            coefficient
     */
    public GaloisField(int primitivePoly, int size, int generatorBase) {
        this.primitivePoly = primitivePoly;
        this.size = size;
        this.generatorBase = generatorBase;

        expTable = new int[size];
        logTable = new int[size];
        int x = 1;
        for (int i = 0; i < size; i++) {
            expTable[i] = x;
            x <<= 1; // x = x * 2; we're assuming the generator alpha is 2
            // Once doubling reaches size, XOR with the polynomial cancels the overflow bit, and
            // the mask keeps the value within 0..size-1.
            if (x >= size) {
                x ^= primitivePoly;
                x &= size - 1;
            }
        }
        // Stops before size-1 because, for a primitive polynomial, expTable[size-1] is 1 again and
        // would overwrite logTable[1] with size-1 instead of 0.
        for (int i = 0; i < size - 1; i++) {
            logTable[expTable[i]] = i;
        }
        // logTable[0] == 0 but this should never be used
        zero = new GenericPoly(this, new int[]{0});
        // the constant polynomial "1" is built and validated but not kept
        new GenericPoly(this, new int[]{1});
    }

    /**
     * Multiplies two field elements using the log and exp tables.
     */
    public int multiply(int a, int b) {
        // Zero has no logarithm, so it must be handled before the table lookup.
        if (a == 0 || b == 0) {
            return 0;
        }
        // Exponents wrap modulo size-1; in GF(16), logs 10 and 9 give 19 % 15 = 4.
        return expTable[(logTable[a] + logTable[b]) % (size - 1)];
    }

    @Override
    public String toString() {
        return "GF(0x" + Integer.toHexString(primitivePoly) + ',' + size + ')';
    }

}
