package zd;

/**
 * 构建编码输出时用于跟踪输出位总数的类
 * 而对成本和路径都有各自的意识。
 */
public final class EncodeState {
    public static final EncodeState START = new EncodeState(Node.EMPTY_NODE, 0, 0, 0);

    public final Node node;
    public final int mode;
    public final int count;
    public final int cost;

    public EncodeState(Node p, int m, int c, int l) {
        node = p;
        mode = m;
        count = c;
        cost = l;
    }

    /**
     * 将当前状态的1字节增量推进到下一个状态。
     *
     * @param index the current index/offset in the encoded sequence.
     * @return a new state that is advanced by some number of bytes.
     */
    public final EncodeState advance(int index) {
        int n = mode;
        int c = count;
        int l = cost;
        Node p = node;

        // 处于模式4或2时，先锁定回模式0。
        if (n == 4 || n == 2) {
            int latch = OperationFlag.LATCH_TABLE[n][0];
            int latchBits = latch >> 16;
            p = new BitsNode(p, latch & 0xFFFF, latchBits);
            l += latchBits;
            n = 0;
        }

        // 添加字符/字节的开销。
        int bits = 8;
        switch (c) {
            case 0:
            case 0x1F:
                bits = 18;
                break;
            case 0x3E:
                bits = 9;
                break;
        }

        EncodeState next = new EncodeState(p, n, c + 1, l + bits);
        if ((c + 1) == 0x81E) {
            return next.closeCopy(index + 1);
        }

        return next;
    }

    /**
     * 如果复制模式当前为非空，则出于某种原因关闭它
     * （状态已更改，或已到达编码输入的末尾）。
     *
     * @param index the offset to end the copy block at.
     * @return a new state with the copy closed (if needed).
     */
    public final EncodeState closeCopy(int index) {
        // 没有要关闭的复制块。
        if (count == 0) {
            return this;
        }

        int length = count;
        int offset = index - length;
        Node p = new CopyNode(node, offset, length);
        int total = cost;
        return new EncodeState(p, mode, 0, total);
    }

    /**
     * 根据成本判断当前状态是否比提供的状态更便宜。
     * 这还计算在结尾处更新操作码的成本
     * 数据的复制块。
     *
     * @param state the state to compare against.
     * @return true if the current state is cheaper, false otherwise.
     */
    public final boolean isCheaperThan(EncodeState state) {
        // 计算潜在操作码切换的代价。
        int c = OperationFlag.LATCH_TABLE[mode][state.mode];
        int total = cost + (c >> 16);

        // 如果当前闭合副本的字节数会改变成本的话，就计算出成本。
        if (state.count > 0) {
            if (count == 0 || count > state.count) {
                total += 10;
            }
        }

        return total <= state.cost;
    }

    /**
     * 发射一个字面上的字符，并提前。
     *
     * @param mode 目标模式。
     * @param mc   字符值。
     * @return 优化后的状态。
     */
    public final EncodeState addLiteral(int mode, int mc) {
        int l = cost;
        Node p = node;
        int n = this.mode;

        // 如果有更改，请添加操作标志开关。
        if (mode != n) {
            int key = OperationFlag.LATCH_TABLE[n][mode];
            int latchBits = key >> 16;
            p = new BitsNode(p, key & 0xFFFF, latchBits);
            l += latchBits;
        }

        // 发射字符，前进。
        int bits = mode == 2 ? 4 : 5;
        p = new BitsNode(p, mc, bits);
        l += bits;
        return new EncodeState(p, mode, 0, l);
    }

    /**
     * 临时切换到另一个模式，发射一个5位的值，然后前进；当前模式不变。
     *
     * @param delta  临时切换到的模式。
     * @param length 要发射的5位值。
     * @return the advanced state.
     */
    public final EncodeState addOffset(int delta, int length) {
        int n = mode;
        int bits = n == 2 ? 4 : 5;
        int val = OperationFlag.SHIFT_TABLE[n][delta];
        Node p = new BitsNode(node, val, bits);
        p = new BitsNode(p, length, 5);
        int l = cost + bits + 5;
        return new EncodeState(p, n, 0, l);
    }

    @Override
    public final String toString() {
        return String.format("%s bits=%d bytes=%d", OperationFlag.MODE_NAMES[mode], cost, count);
    }
}
