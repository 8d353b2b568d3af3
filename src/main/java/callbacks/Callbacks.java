/*
 * Marker interface without methods, with a shared empty DEFAULT implementation.
 */
package callbacks;

public interface Callbacks {

    DefaultCallbacks DEFAULT = new DefaultCallbacks();

    class DefaultCallbacks implements Callbacks {
    }
}
