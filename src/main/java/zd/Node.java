/*
 * Nodes form a backward chain through previous, and EMPTY_NODE, a zero-width BitsNode with no
 * predecessor, starts it.
 */
package zd;

import com.google.zxing.common.BitArray;

public abstract class Node {
  public static final BitsNode EMPTY_NODE = new BitsNode(null, 0, 0);
  public final Node previous;

  public Node(Node previous) {
    this.previous = previous;
  }

  public abstract void write(BitArray writer, byte[] input);
}
