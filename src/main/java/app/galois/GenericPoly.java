/*
 * Holds a polynomial over a GaloisField as a coefficient array, highest power first, and supports
 * degree lookup, addition and printing. The constructor strips leading zero terms, so only the
 * zero polynomial has a zero first entry. Both add and getDegree rely on that. Printing maps each
 * coefficient through the field's log table to show it as a power of a.
 */
package app.galois;

/**
 * <p>Represents an polynomial whose coefficients are elements of a GF.</p>
 */
public final class GenericPoly {
    public final GaloisField field;
    /**
     * Highest power first. It is never empty, and its first entry is zero only when the whole
     * polynomial is the single-entry zero polynomial.
     */
    public final int[] coefficients;

    /**
     * @param field the GF(size) instance representing the field to use
     *              to perform computations
     * @param coefficients coefficients as ints representing elements of GF(size), arranged
     *                     from most significant (highest-power term) coefficient to least significant
     * @throws IllegalArgumentException if coefficients is empty
     */
    public GenericPoly(GaloisField field, int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int coefficientsLength = coefficients.length;
        // Example: {0, 0, 5, 1} scans to firstNonZero = 2 and keeps {5, 1}, while {0, 0} is all
        // zeros and collapses to {0}.
        if (coefficientsLength > 1 && coefficients[0] == 0) {
            // Leading term must be non-zero for anything except the constant polynomial "0"
            int firstNonZero = 1;
            while (firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0) {
                firstNonZero++;
            }
            if (firstNonZero == coefficientsLength) {
                this.coefficients = new int[] { 0 };
            } else {
                this.coefficients = new int[coefficientsLength - firstNonZero];
                System.arraycopy(coefficients,
                                 firstNonZero,
                                 this.coefficients,
                                 0,
                        this.coefficients.length);
            }
        } else {
            // The caller's array is kept without a copy, so later writes to it change this
            // polynomial.
            this.coefficients = coefficients;
        }
    }

    /**
     * @return degree of this polynomial
     */
    public int getDegree() {
        // This is the array length minus one, so both constant and zero polynomials report degree
        // 0.
        return coefficients.length - 1;
    }

    /**
     * Adds another polynomial over the same field; addition and subtraction are both XOR.
     */
    public GenericPoly add(GenericPoly other) {
        // GaloisField does not override equals, so this is an identity check, and two fields built
        // separately with the same polynomial count as different.
        if (!field.equals(other.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        // A zero leading entry occurs only for the zero polynomial, which is the additive
        // identity, so the other operand is returned as is.
        if (coefficients[0] == 0) {
            return other;
        }
        if (other.coefficients[0] == 0) {
            return this;
        }

        int[] smallerCoefficients = this.coefficients;
        int[] largerCoefficients = other.coefficients;
        if (smallerCoefficients.length > largerCoefficients.length) {
            int[] temp = smallerCoefficients;
            smallerCoefficients = largerCoefficients;
            largerCoefficients = temp;
        }
        int[] sumDiff = new int[largerCoefficients.length];
        // Example: {1, 2, 3} plus {5, 6} gives lengthDiff 1, so sumDiff[0] is copied as 1, then
        // 2^5 = 7 and 3^6 = 5, giving {1, 7, 5}.
        int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
        System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);
        for (int i = lengthDiff; i < largerCoefficients.length; i++) {
            sumDiff[i] = smallerCoefficients[i - lengthDiff] ^ largerCoefficients[i];
        }

        // XOR can cancel leading terms, as in {3, 1} plus {3, 2} giving {0, 3}, which the
        // constructor trims to {3}.
        return new GenericPoly(field, sumDiff);
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(getDegree() * 8);
        for (int degree = getDegree(); degree >= 0; degree--) {
            int coefficient = coefficients[coefficients.length - 1 - degree];
            if (coefficient != 0) {
                if (coefficient < 0) {
                    result.append(" - ");
                    coefficient = -coefficient;
                } else {
                    if (result.length() > 0) {
                        result.append(" + ");
                    }
                }
                // A coefficient of 1 is written only on the constant term; other terms print just
                // their power of x.
                if (degree == 0 || coefficient != 1) {
                    if (coefficient == 0) {
                        throw new IllegalArgumentException();
                    }
                    // Writes the coefficient as a power of the generator a, so it must be below
                    // field.size. Example, in a field where 2 = a: {1, 2, 1} prints x^2 + ax + 1.
                    int alphaPower = field.logTable[coefficient];
                    if (alphaPower == 0) {
                        result.append('1');
                    } else if (alphaPower == 1) {
                        result.append('a');
                    } else {
                        result.append("a^");
                        result.append(alphaPower);
                    }
                }
                if (degree != 0) {
                    if (degree == 1) {
                        result.append('x');
                    } else {
                        result.append("x^");
                        result.append(degree);
                    }
                }
            }
        }
        return result.toString();
    }
}
