/*
 * Scheduled, low-priority job that writes monitor and worker statistics as HTML files under a
 * storage directory. initialize must run before execute, because it sets the monitor service and
 * reads the period from configuration, which defaults to 30 seconds. The first run is asked to
 * wait 10 seconds. Each execute writes the overall average and total monitor pages, then an
 * average and total pair for every monitor group, then one workers page, each rendered by a new
 * HtmlExporter.
 */
package org.torrirex.core.statistics;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

import org.torrirex.ApplicationContext;
import org.torrirex.logging.Logger;
import org.torrirex.logging.LoggerFactory;
import org.torrirex.monitor.Monitor;
import org.torrirex.monitor.MonitorGroup;
import org.torrirex.monitor.MonitorService;
import org.torrirex.utilities.FileUtilities;
import org.torrirex.utilities.IOUtilities;
import org.torrirex.worker.PrioritizableWorker;
import org.torrirex.worker.Priority;
import org.torrirex.worker.ScheduledWorker;

public class ExporterWorker implements ScheduledWorker, PrioritizableWorker {

	private static Logger LOGGER = LoggerFactory.getLogger(ExporterWorker.class);
	private File storage;
	private MonitorService monitorService;
	/**
	 * Export interval in seconds, set by initialize.
	 */
	private int period;

	public ExporterWorker(File storage) {
		this.storage = storage;
	}

	public void initialize() {
		monitorService = MonitorService.getInstance();
		period = ApplicationContext.getConfiguration().getInteger(
				"aurora.statistics.export.period", 30);
		LOGGER.info("Statistics export period : " + period + " seconds");
	}

	public Priority getPriority() {
		return Priority.LOW;
	}

	public long getPeriod(TimeUnit unit) {
		// With the default period of 30 and MILLISECONDS, this returns 30000.
		return unit.convert(period, TimeUnit.SECONDS);
	}

	public long getDelay(TimeUnit unit) {
		return unit.convert(10, TimeUnit.SECONDS);
	}

	public boolean isCancelled() {
		// Always false, so the scheduler keeps running the export for as long as it runs this
		// worker.
		return false;
	}

	public String getName() {
		return "Exporter Worker";
	}

	protected void export(ExporterProvider provider, String folder, String fileName)
			throws IOException {
		// Files go to storage/folder/fileName, for example storage/monitors/aurora.total.html.
		File exportFile = FileUtilities.checkIfFileCanExists(new File(new File(storage, folder),
				fileName));
		Exporter htmlExporter = new HtmlExporter();
		FileWriter writer = new FileWriter(exportFile);
		try {
			htmlExporter.export(writer, provider);
		} finally {
			// The writer is closed even when rendering throws, so a failed export does not leave
			// the file open.
			IOUtilities.closeQuietly(writer);
		}
	}

	private void exportMonitors() throws IOException {
		// The export's own time is recorded as a monitor, and it is stopped in finally so that a
		// failed export still ends the measurement.
		Monitor monitor = monitorService.start("aurora.misc", "export_monitors");
		try {
			exportMonitors(MonitorsProvider.Type.AVERAGE, null, "aurora.average.html");
			exportMonitors(MonitorsProvider.Type.TOTAL, null, "aurora.total.html");
			Collection<MonitorGroup> monitorGroups = monitorService.getMonitorGroups();
			for (MonitorGroup monitorGroup : monitorGroups) {
				// The group id is made safe only for the file name; the raw id goes to
				// MonitorsProvider, which uses it to look up the group.
				String filePrefix = FileUtilities.makeFileNameSafe(monitorGroup.getId());
				exportMonitors(MonitorsProvider.Type.AVERAGE, monitorGroup.getId(), filePrefix
						+ ".average.html");
				exportMonitors(MonitorsProvider.Type.TOTAL, monitorGroup.getId(), filePrefix
						+ ".total.html");
			}
		} finally {
			monitor.stop();
		}
	}

	/**
	 * A null groupId selects the overall pages that cover every monitor.
	 */
	private void exportMonitors(MonitorsProvider.Type type, String groupId, String fileName)
			throws IOException {
		export(new MonitorsProvider(groupId, type), "monitors", fileName);
	}

	private void exportWorkers() throws IOException {
		export(new WorkersProvider(), "workers", "workers.html");
	}

	public Object execute() throws Exception {
		// An IOException while exporting monitors ends the run before the workers page is written.
		exportMonitors();
		exportWorkers();
		return null;
	}
}
