/*
 * Pairs an executor, accepted as an ExecutorService but kept as a plain Executor, with an untyped
 * ArrayMap of tasks.
 */
package app.messaging;

import androidx.collection.ArrayMap;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class ExecutorHolder {
    public final Executor executor;
    public final ArrayMap tasks = new ArrayMap<>();

    public ExecutorHolder(ExecutorService executorService) {
        this.executor = executorService;
    }
}
