/* Stand-in for the host application's ScheduledWorker: a worker run after a delay, then every
 * period until it is cancelled. */
package org.torrirex.worker;

import java.util.concurrent.TimeUnit;

public interface ScheduledWorker extends Worker {

    void initialize();

    long getDelay(TimeUnit unit);

    long getPeriod(TimeUnit unit);

    boolean isCancelled();
}
