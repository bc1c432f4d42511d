/* Stand-in for the host application's MonitorService: the monitors, by group. */
package org.torrirex.monitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import org.torrirex.logging.Logger;
import org.torrirex.logging.LoggerFactory;
import org.torrirex.utilities.TimeUtilities;

public class MonitorService {

    private static Logger LOGGER = LoggerFactory.getLogger(MonitorService.class);

    private static final MonitorService INSTANCE = new MonitorService();

    private final Map<String, MonitorGroup> monitorGroups =
            new ConcurrentSkipListMap<String, MonitorGroup>();

    public static MonitorService getInstance() {
        return INSTANCE;
    }

    /**
     * Finds or makes the group and its monitor, and starts timing on the calling thread.
     */
    public Monitor start(String groupId, String name) {
        Monitor monitor = monitorGroups.computeIfAbsent(groupId, MonitorGroup::new).getMonitor(name);
        monitor.start();
        return monitor;
    }

    public Collection<MonitorGroup> getMonitorGroups() {
        return new ArrayList<MonitorGroup>(monitorGroups.values());
    }

    public Collection<Monitor> getMonitors() {
        List<Monitor> monitors = new ArrayList<Monitor>();
        for (MonitorGroup monitorGroup : monitorGroups.values()) {
            monitors.addAll(monitorGroup.getMonitors());
        }
        return monitors;
    }

    public MonitorGroup getMonitorGroup(String id) {
        return monitorGroups.get(id);
    }

    public void clear() {
        monitorGroups.clear();
    }

    /**
     * Logs one line per monitor with its figures.
     */
    public void export() {
        for (Monitor monitor : getMonitors()) {
            LOGGER.info(monitor.getId() + " : hits " + monitor.getHits()
                    + ", total " + TimeUtilities.getNanoDurationAsString(monitor.getTotal())
                    + ", average " + TimeUtilities.getNanoDurationAsString(monitor.getAverage())
                    + ", minimum " + TimeUtilities.getNanoDurationAsString(monitor.getMinimum())
                    + ", maximum " + TimeUtilities.getNanoDurationAsString(monitor.getMaximum()));
        }
    }
}
