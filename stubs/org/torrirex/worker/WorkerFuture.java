/* Stand-in for the host application's WorkerFuture: a worker handed to WorkerService, with the
 * times of its last run. */
package org.torrirex.worker;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WorkerFuture {

    private static final Logger LOGGER = Logger.getLogger(WorkerFuture.class.getName());

    private final Worker worker;
    private final ThreadPool threadPool;
    private final Date createTime = new Date();
    private volatile Date startTime;
    private volatile Date endTime;
    private volatile long duration;

    WorkerFuture(Worker worker, ThreadPool threadPool) {
        this.worker = worker;
        this.threadPool = threadPool;
    }

    /**
     * Runs the worker once. A worker that throws is logged.
     */
    void run() {
        Date start = new Date();
        startTime = start;
        try {
            worker.execute();
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Worker failed : " + worker.getName(), e);
        } finally {
            Date end = new Date();
            duration = end.getTime() - start.getTime();
            endTime = end;
        }
    }

    public Worker getWorker() {
        return worker;
    }

    public ThreadPool getThreadPool() {
        return threadPool;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public long getDuration() {
        return duration;
    }
}
