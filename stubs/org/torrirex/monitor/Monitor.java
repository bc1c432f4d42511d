/* Stand-in for the host application's Monitor: times hits in nanoseconds. The "WO" figures leave
 * out the first hit (warm-up) and are 0 while there is one hit. */
package org.torrirex.monitor;

import java.util.Date;

public class Monitor {

    private final MonitorGroup monitorGroup;
    private final String name;
    private final ThreadLocal<Long> startTime = new ThreadLocal<Long>();

    private long hits;
    private long first;
    private long total;
    private long minimum;
    private long maximum;
    private long minimumWO;
    private long maximumWO;
    private Date firstAccess;
    private Date lastAccess;

    Monitor(MonitorGroup monitorGroup, String name) {
        this.monitorGroup = monitorGroup;
        this.name = name;
    }

    void start() {
        startTime.set(System.nanoTime());
    }

    /**
     * Records the time since start() on the calling thread as one hit.
     */
    public void stop() {
        hit(System.nanoTime() - startTime.get());
    }

    private synchronized void hit(long duration) {
        lastAccess = new Date();
        if (hits == 0) {
            firstAccess = lastAccess;
            first = minimum = maximum = duration;
        } else {
            minimumWO = hits == 1 ? duration : Math.min(minimumWO, duration);
            maximumWO = hits == 1 ? duration : Math.max(maximumWO, duration);
            minimum = Math.min(minimum, duration);
            maximum = Math.max(maximum, duration);
        }
        hits++;
        total += duration;
    }

    public String getId() {
        return monitorGroup.getId() + "." + name;
    }

    public String getName() {
        return name;
    }

    public MonitorGroup getMonitorGroup() {
        return monitorGroup;
    }

    public synchronized long getHits() {
        return hits;
    }

    public synchronized long getTotal() {
        return total;
    }

    public synchronized long getTotalWO() {
        return total - first;
    }

    public synchronized long getAverage() {
        return hits > 0 ? total / hits : 0;
    }

    public synchronized long getAverageWO() {
        return hits > 1 ? (total - first) / (hits - 1) : 0;
    }

    public synchronized long getMinimum() {
        return minimum;
    }

    public synchronized long getMinimumWO() {
        return minimumWO;
    }

    public synchronized long getMaximum() {
        return maximum;
    }

    public synchronized long getMaximumWO() {
        return maximumWO;
    }

    /**
     * Hits per second between the first and the last access.
     */
    public synchronized long getRate() {
        long span = hits > 1 ? lastAccess.getTime() - firstAccess.getTime() : 0;
        return span > 0 ? hits * 1000 / span : 0;
    }

    public synchronized Date getFirstAccess() {
        return firstAccess;
    }

    public synchronized Date getLastAccess() {
        return lastAccess;
    }
}
