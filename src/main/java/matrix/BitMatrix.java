/*
 * Stores a grid of byte cells in rows indexed [y][x], while the accessors take x first, and prints
 * it as text with one row per line.
 */
package matrix;

public final class BitMatrix {
    public final byte[][] bits;
    public final int width;
    public final int height;
    public BitMatrix(int width, int height) {
        this.bits = new byte[height][width];
        this.width = width;
        this.height = height;
    }
    public final byte get(int x, int y) {
        return bits[y][x];
    }
    /**
     * The int is cast to byte, so only its low eight bits are kept, e.g. 257 stores 1.
     */
    public final void set(int x, int y, int value) {
        bits[y][x] = (byte) value;
    }
    public final void setBoolean(int x, int y, boolean value) {
        bits[y][x] = (byte) (value ? 1 : 0);
    }
    @Override
    public final String toString() {
        // Each cell prints as two characters: 0 and 1 get a leading space and any other value
        // prints as two spaces, so a 2 by 1 matrix holding 0 and 1 yields " 0 1" plus a newline.
        StringBuilder result = new StringBuilder(2 * width * height + 2);
        for (int y = 0; y < height; ++y) {
            byte[] row = bits[y];

            for (int x = 0; x < width; ++x) {
                switch (row[x]) {
                    case 0:
                        result.append(" 0");
                        break;
                    case 1:
                        result.append(" 1");
                        break;
                    default:
                        result.append("  ");
                }
            }

            result.append('\n');
        }

        return result.toString();
    }
}
