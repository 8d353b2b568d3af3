/*
 * Callback that reports either an error message or a typed result.
 */
package app.base;

public interface ResultCallback<T> {
    void onError(String message);

    void onSuccess(T result);
}
