/*
 * Keeps a queue of topic operation strings in SharedPreferences under topic_operation_queue as one
 * comma-separated string. create loads that string into an in-memory deque. peekTopic reads the
 * head of the deque. removeTopic drops an entry and, when the entry was present, schedules a
 * rewrite of the stored string on the executor. Every access to the deque, including the
 * background rewrite, synchronizes on the deque itself.
 */
package app.messaging;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class TopicOperationQueue {
    public final ArrayDeque<String> items = new ArrayDeque<>();
    public final Executor executor;
    public final String queueKey;
    public final SharedPreferences preferences;
    public final String separator;

    public static TopicOperationQueue create(SharedPreferences preferences, Executor executor) {
        TopicOperationQueue queue = new TopicOperationQueue(preferences, executor);
        synchronized (queue.items) {
            queue.items.clear();
            String data = queue.preferences.getString(queue.queueKey, "");
            // Stored data with no comma is ignored. For example, "a,b," splits into a, b and an
            // empty string, and the empty string is skipped.
            if (!TextUtils.isEmpty(data) && data.contains(queue.separator)) {
                String[] elements = data.split(queue.separator, -1);
                if (elements.length == 0) {
                    Log.e("FirebaseMessaging", "Corrupted queue. Please check the queue contents and item separator provided");
                }
                for (String element : elements) {
                    if (!TextUtils.isEmpty(element)) {
                        queue.items.add(element);
                    }
                }
            }
        }
        return queue;
    }

    public final String peekTopic() {
        String peek;
        synchronized (this.items) {
            peek = this.items.peek();
        }
        return peek;
    }

    public final boolean removeTopic(String topic) {
        synchronized (this.items) {
            boolean removed = this.items.remove(topic);
            if (removed) {
                this.executor.execute(() -> {
                    // The queue is written back as the items joined with the separator, each
                    // followed by it, e.g. "a,b,".
                    synchronized (this.items) {
                        StringBuilder data = new StringBuilder();
                        for (String item : this.items) {
                            data.append(item).append(this.separator);
                        }
                        // commit blocks until written, but only on the executor; the rewrite saves
                        // the deque as it is when the task runs, so several removals can each
                        // write the same latest state.
                        this.preferences.edit().putString(this.queueKey, data.toString()).commit();
                    }
                });
            }
            return removed;
        }
    }

    public TopicOperationQueue(SharedPreferences preferences, Executor executor) {
        this.preferences = preferences;
        this.queueKey = "topic_operation_queue";
        this.separator = ",";
        this.executor = executor;
    }
}
