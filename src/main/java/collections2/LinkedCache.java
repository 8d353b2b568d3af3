package collections2;

import java.util.HashMap;

/**
 * LinkedNodeMap with a HashMap index, so key lookup is constant time instead of a list walk. Keys
 * must support hashCode and equals.
 */
public final class LinkedCache<K, V> extends LinkedNodeMap<K, V> {

    public final HashMap<K, LinkedNodeMap.Node<K, V>> index = new HashMap<>();

    /**
     * Returns a node for this key.
     */
    @Override
    public final Node<K, V> findNode(K key) {
        return index.get(key);
    }

    @Override
    public final V remove(K key) {
        // Must run before the index entry is dropped, because super.remove finds the node through
        // the overridden findNode.
        V value = super.remove(key);
        index.remove(key);
        return value;
    }

    // Keeps an existing value and returns it; otherwise appends the entry and returns null.
    public final V put(K key, V value) {
        LinkedNodeMap.Node<K, V> node = findNode(key);
        if (node != null) {
            return node.value;
        }
        // Set up the new node
        LinkedNodeMap.Node<K, V> newNode = new LinkedNodeMap.Node<>(key, value);
        size++;
        // Update first and last
        if (tail == null) {
            head = tail = newNode;
        } else {
            tail.next = newNode;
            newNode.prev = tail;
            tail = newNode;
        }
        // Update index
        index.put(key, newNode);
        return null;
    }
}
