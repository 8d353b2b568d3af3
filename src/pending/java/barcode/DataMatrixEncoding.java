package barcode;

import com.google.zxing.datamatrix.encoder.HighLevelEncoder;

import java.lang.reflect.Method;

/**
 * ZXing DataMatrix HighLevelEncoder helpers that the library keeps package-private.
 */
public final class DataMatrixEncoding {

    private DataMatrixEncoding() {
    }

    /** ZXing's DataMatrix look-ahead (package-private in the library, so reached by reflection). */
    public static int lookAheadTest(CharSequence msg, int startPos, int currentMode) {
        try {
            Method lookAhead = HighLevelEncoder.class.getDeclaredMethod("lookAheadTest", CharSequence.class, int.class, int.class);
            lookAhead.setAccessible(true);
            return (Integer) lookAhead.invoke(null, msg, startPos, currentMode);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** As ZXing's HighLevelEncoder.illegalCharacter. */
    public static void illegalCharacter(char c) {
        String hex = Integer.toHexString(c);
        throw new IllegalArgumentException("Illegal character: " + c + " (0x" + "0000".substring(0, 4 - hex.length()) + hex + ')');
    }
}
