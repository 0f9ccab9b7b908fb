package com.alvilin.component.common.workflow;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads and writes the execution context kept for a task. Where the contexts are kept is up to
 * the store the server installs; until one is installed they are kept in memory.
 */
public final class ExecutionContextHelper {
    /** Where task execution contexts are kept. */
    public interface Store {
        ExecutionContext load(BigDecimal taskId);

        void save(BigDecimal taskId, ExecutionContext context);
    }

    /**
     * Volatile so that a store installed by setStore is seen by all threads.
     */
    private static volatile Store store = new Store() {
        private final Map<BigDecimal, ExecutionContext> contexts = new ConcurrentHashMap<BigDecimal, ExecutionContext>();

        public ExecutionContext load(BigDecimal taskId) {
            // Keys are stripped of trailing zeros so that 5 and 5.00 find the same context;
            // BigDecimal.equals counts scale.
            return contexts.get(taskId.stripTrailingZeros());
        }

        public void save(BigDecimal taskId, ExecutionContext context) {
            contexts.put(taskId.stripTrailingZeros(), context);
        }
    };

    private ExecutionContextHelper() {
    }

    /**
     * Replaces the store; contexts saved in the previous one are not carried over.
     */
    public static void setStore(Store newStore) {
        store = newStore;
    }

    /** the execution context of the task, or null when it has none */
    public static ExecutionContext getExecutionContextOfTask(BigDecimal taskId) {
        // A null task id gives null without asking the store.
        return taskId == null ? null : store.load(taskId);
    }

    public static void saveTaskExecutionContext(BigDecimal taskId, ExecutionContext context) {
        store.save(taskId, context);
    }
}
