/*
 * Keeps key-value Nodes in a doubly linked list, finds keys by a linear scan from head, and
 * iterates them as Map.Entry items with iterators that survive removals. Each iterator made by
 * iterator() is stored as a RemovalListener in a weak map. remove notifies every listener before
 * unlinking, so a cursor on the removed node can still follow its links to a neighbour. remove is
 * the only method here that changes size, head and tail. equals, hashCode and toString all walk
 * the list through iterator().
 */
package collections2;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class LinkedNodeMap<K, V> implements Iterable<Map.Entry<K, V>> {

    /**
     * Immutable entry doubling as the list link; only prev and next change, and remove clears
     * both.
     */
    public static final class Node<K, V> implements Map.Entry<K, V> {

        public final K key;
        public final V value;

        public Node<K, V> prev;
        public Node<K, V> next;

        public Node(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            // Only another Node can match, and key and value must both be non-null, since each is
            // dereferenced here and in hashCode.
            if (!(o instanceof Node<?, ?>)) {
                return false;
            }
            final Node<K, V> that = (Node<K, V>) o;
            return this.key.equals(that.key)
                    && this.value.equals(that.value);
        }

        @Override
        public K getKey() {
            return key;
        }

        @Override
        public V getValue() {
            return value;
        }

        @Override
        public int hashCode() {
            // XOR of the two hashes, as Map.Entry specifies; hashes 6 and 3 give 5.
            return key.hashCode() ^ value.hashCode();
        }

        @Override
        public V setValue(V newValue) {
            throw new UnsupportedOperationException(
                    "An entry modification is not supported");
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }
    }

    // forward or backward direction iterator.
    public abstract static class LinkedIterator<K, V>
            extends RemovalListener<K, V>
            implements Iterator<Node<K, V>> {

        public Node<K, V> end;         // last node to return
        public Node<K, V> current;     // the next node to return

        public LinkedIterator(Node<K, V> current, Node<K, V> end) {
            this.end = end;
            this.current = current;
        }
        /**
         * stepBack is the direction next() walks toward end; stepFrom runs the other way and pulls
         * end back when end is removed.
         */
        public abstract Node<K, V> stepFrom(Node<K, V> node);
        public abstract Node<K, V> stepBack(Node<K, V> node);
        /**
         * If both cursors sit on the removed node, iteration ends. Example over A, B, C with
         * current B and end C: removing C pulls end back to B, so next() returns B and stops.
         * Removing B instead moves current on to C.
         */
        @Override public final void onRemoved(Node<K, V> removed) {
            if (end == removed && removed == current) {
                current = end = null;
            }
            if (end == removed) {
                end = stepFrom(end);
            }
            if (current == removed) {
                current = (current != end && end != null) ?
                        stepBack(current) : null;
            }
        }
        @Override
        public final boolean hasNext() {
            return current != null;
        }
        @Override
        public final Node<K, V> next() {
            final Node<K, V> node = current;
            current = (current != end && end != null)? stepBack(current) : null;
            return node;
        }
    }

    /**
     * iterator() passes head first, so current starts at head and stepBack follows next: the walk
     * runs from head to tail.
     */
    public static final class ReverseIterator<K, V>
            extends LinkedIterator<K, V> {
        public ReverseIterator(Node<K, V> last, Node<K, V> first) {
            super(last, first);
        }
        @Override public final Node<K, V> stepFrom(Node<K, V> node) {
            return node.prev;
        }
        @Override public final Node<K, V> stepBack(Node<K, V> node) {
            return node.next;
        }
    }

    public static final class ForwardIterator<K, V>
            extends LinkedIterator<K, V> {
        public ForwardIterator(Node<K, V> first, Node<K, V> last) {
            super(first, last);
        }
        @Override public final Node<K, V> stepFrom(Node<K, V> node) {
            return node.next;
        }
        @Override public final Node<K, V> stepBack(Node<K, V> node) {
            return node.prev;
        }
    }

    public abstract static class RemovalListener<K, V> {
        public abstract void onRemoved(Node<K, V> removed);
    }

    /**
     * Weak keys let iterators that are no longer referenced drop out without being unregistered.
     */
    public final WeakHashMap<RemovalListener<K, V>, Boolean> listeners
            = new WeakHashMap<>();

    public int size = 0;
    public Node<K, V> head, tail;

    public Node<K, V> findNode(K key) {
        // Find the key
        for (Node<K, V> n = head; n != null; n = n.next) {
            if (n.key.equals(key)) {
                return n;
            }
        }
        return null;
    }

    public V remove(K key) {
        Node<K, V> node = findNode(key);
        if (node == null) {
            return null;
        }
        size--;
        if (!listeners.isEmpty()) {
            for (RemovalListener<K, V> lrm : listeners.keySet()) {
                lrm.onRemoved(node);
            }
        }
        // Patches the neighbours, or head and tail when the node sits at an end; removing the only
        // node leaves both null.
        final Node<K, V> prev = node.prev;
        if (prev != null) {
            prev.next = node.next;
        } else {
            head = node.next;
        }
        final Node<K, V> next = node.next;
        if (next != null) {
            next.prev = prev;
        } else {
            tail = prev;
        }
        node.next = null;
        node.prev = null;
        return node.value;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LinkedNodeMap<?, ?>)) {
            return false;
        }
        final LinkedNodeMap<K, V> that = (LinkedNodeMap<K, V>) o;
        // Requires equal sizes and pairwise equal entries in list order, so [a=1, b=2] and [b=2,
        // a=1] differ.
        if (this.size != that.size) {
            return false;
        }
        Iterator<Map.Entry<K, V>> it0 = this.iterator();
        Iterator<Map.Entry<K, V>> it1 = that.iterator();
        while (it0.hasNext() && it1.hasNext()) {
            Map.Entry<K, V> o0 = it0.next();
            Object o1 = it1.next();
            if ((o0 == null && o1 != null) || (o0 != null && !o0.equals(o1))) {
                return false;
            }
        }
        return !(it0.hasNext() || it1.hasNext());
    }

    @Override
    public final int hashCode() {
        int h = 0;
        for (final Iterator<Map.Entry<K, V>> it = iterator(); it.hasNext();) {
            // Summing ignores order, which still agrees with the order-sensitive equals, since
            // equal lists have equal sums.
            h += it.next().hashCode();
        }
        return h;
    }

    @Override
    public final Iterator<Map.Entry<K, V>> iterator() {
        // Every call registers its iterator, including those made inside equals, hashCode and
        // toString.
        final ReverseIterator<K, V> it = new ReverseIterator<>(head, tail);
        listeners.put(it, false);
        return (Iterator) it;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("[");
        Iterator<Map.Entry<K, V>> it = iterator();
        while (it.hasNext()) {
            sb.append(it.next().toString());
            if (it.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Reads head directly, and only receives removal notices if it is added to listeners.
     */
    public final class AscendingIterator
        extends RemovalListener<K, V>
        implements Iterator<Map.Entry<K, V>>
    {
        public Node<K, V> current;
        public boolean atStart = true;

        @Override
        public final void onRemoved(Node<K, V> removed) {
            if (removed == current) {
                // Removing the current node steps back to its predecessor; when that is null,
                // atStart makes the next call begin again from the new head.
                atStart = (current = current.prev) == null;
            }
        }

        @Override
        public final boolean hasNext() {
            // Before the first next() it checks head; afterwards it looks one node past current.
            return atStart ? head != null : current != null && current.next != null;
        }

        @Override
        public final Map.Entry<K, V> next() {
            if (atStart) {
                atStart = false;
                current = head;
            } else {
                current = current != null ? current.next : null;
            }
            return current;
        }
    }
}
