/* Stand-in for the host application's ThreadPool: two daemon threads running the workers of one
 * priority. */
package org.torrirex.worker;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {

    private final Priority priority;
    final ThreadPoolExecutor executor;

    ThreadPool(Priority priority) {
        this.priority = priority;
        executor = new ThreadPoolExecutor(2, 2, 0, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), daemonThreads(getName()));
    }

    /**
     * Threads that do not keep the JVM running, all named name.
     */
    static ThreadFactory daemonThreads(String name) {
        return runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        };
    }

    public String getId() {
        return priority.name();
    }

    public String getName() {
        return priority.name().toLowerCase() + " priority";
    }

    public int getQueuedWorkers() {
        return executor.getQueue().size();
    }

    public int getRunningWorkers() {
        return executor.getActiveCount();
    }
}
