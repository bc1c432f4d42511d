/* Stand-in for the host application's WorkerService: runs workers on the ThreadPool of their
 * priority, once or on a schedule. */
package org.torrirex.worker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class WorkerService {

    private static final WorkerService INSTANCE = new WorkerService();

    private final Map<Priority, ThreadPool> threadPools =
            new EnumMap<Priority, ThreadPool>(Priority.class);
    private final Collection<WorkerFuture> runningWorkers = new CopyOnWriteArrayList<WorkerFuture>();
    private final Deque<WorkerFuture> completeWorkers = new ConcurrentLinkedDeque<WorkerFuture>();
    private final ScheduledExecutorService timer =
            Executors.newSingleThreadScheduledExecutor(ThreadPool.daemonThreads("worker timer"));

    private WorkerService() {
        for (Priority priority : Priority.values()) {
            threadPools.put(priority, new ThreadPool(priority));
        }
    }

    public static WorkerService getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the worker once. A ScheduledWorker is initialized, then run after its delay and every
     * period until it is cancelled.
     */
    public WorkerFuture execute(Worker worker) {
        if (worker instanceof ScheduledWorker) {
            ScheduledWorker scheduledWorker = (ScheduledWorker) worker;
            scheduledWorker.initialize();
            return execute(worker, scheduledWorker.getDelay(TimeUnit.MILLISECONDS),
                    scheduledWorker.getPeriod(TimeUnit.MILLISECONDS), TimeUnit.MILLISECONDS);
        }
        WorkerFuture future = newFuture(worker);
        future.getThreadPool().executor.execute(() -> {
            future.run();
            complete(future);
        });
        return future;
    }

    /**
     * Runs the worker after the delay, then every period after each run ends.
     */
    public WorkerFuture execute(Worker worker, long delay, long period, TimeUnit unit) {
        WorkerFuture future = newFuture(worker);
        schedule(future, delay, period, unit);
        return future;
    }

    private void schedule(WorkerFuture future, long delay, long period, TimeUnit unit) {
        timer.schedule(() -> {
            Worker worker = future.getWorker();
            if (worker instanceof ScheduledWorker && ((ScheduledWorker) worker).isCancelled()) {
                complete(future);
            } else {
                future.getThreadPool().executor.execute(() -> {
                    future.run();
                    schedule(future, period, period, unit);
                });
            }
        }, delay, unit);
    }

    private WorkerFuture newFuture(Worker worker) {
        Priority priority = worker instanceof PrioritizableWorker
                ? ((PrioritizableWorker) worker).getPriority() : Priority.NORMAL;
        WorkerFuture future = new WorkerFuture(worker, threadPools.get(priority));
        runningWorkers.add(future);
        return future;
    }

    /**
     * Moves a finished worker to the complete ones, keeping the last 100.
     */
    private void complete(WorkerFuture future) {
        runningWorkers.remove(future);
        completeWorkers.addLast(future);
        while (completeWorkers.size() > 100) {
            completeWorkers.pollFirst();
        }
    }

    public Collection<ThreadPool> getThreadPools() {
        return new ArrayList<ThreadPool>(threadPools.values());
    }

    public Collection<WorkerFuture> getRunningWorkers() {
        return new ArrayList<WorkerFuture>(runningWorkers);
    }

    public Collection<WorkerFuture> getCompleteWorkers() {
        return new ArrayList<WorkerFuture>(completeWorkers);
    }

    public int getQueueSize() {
        int size = 0;
        for (ThreadPool threadPool : threadPools.values()) {
            size += threadPool.getQueuedWorkers();
        }
        return size;
    }

    public int getPoolSize() {
        int size = 0;
        for (ThreadPool threadPool : threadPools.values()) {
            size += threadPool.executor.getPoolSize();
        }
        return size;
    }
}
