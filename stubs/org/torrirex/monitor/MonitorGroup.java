/* Stand-in for the host application's MonitorGroup: the monitors of one group id. */
package org.torrirex.monitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public class MonitorGroup {

    private final String id;
    private final Map<String, Monitor> monitors = new ConcurrentSkipListMap<String, Monitor>();

    MonitorGroup(String id) {
        this.id = id;
    }

    Monitor getMonitor(String name) {
        return monitors.computeIfAbsent(name, key -> new Monitor(this, key));
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return id;
    }

    public Collection<Monitor> getMonitors() {
        return new ArrayList<Monitor>(monitors.values());
    }

    public long getTotal() {
        return monitors.values().stream().mapToLong(Monitor::getTotal).sum();
    }

    public long getMinimum() {
        return monitors.values().stream().mapToLong(Monitor::getMinimum).min().orElse(0);
    }

    public long getMaximum() {
        return monitors.values().stream().mapToLong(Monitor::getMaximum).max().orElse(0);
    }
}
