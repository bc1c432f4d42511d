/*
 * Runs ExporterWorker once by hand and checks the HTML pages it writes into the export folder.
 * Three monitors are timed with sleeps so their order is known. "slow" is 1 hit of 30 ms, "many"
 * is 5 hits of 10 ms and "page" is 1 hit of 20 ms. By average that is slow, page, many; by total
 * it is many (50), slow, page. The test checks the combined "aurora" pages, the per-group pages,
 * the group id "web:pages" stored as file name "web_pages", and the workers page.
 */
package org.torrirex.core.statistics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.torrirex.core.CorePlugin;
import org.torrirex.monitor.Monitor;
import org.torrirex.monitor.MonitorService;
import org.torrirex.plugin.PluginManager;
import org.torrirex.utilities.TimeUtilities;
import org.torrirex.worker.WorkerFuture;
import org.torrirex.worker.WorkerService;

class ExporterWorkerTest {

	@TempDir
	File folder;

	/**
	 * Later tests then export to their default folder instead of this test's deleted temp dir.
	 */
	@AfterEach
	void clearExportFolder() {
		System.clearProperty("aurora.statistics.export.folder");
	}

	/**
	 * Sleeping between start and stop makes each hit last at least millis milliseconds.
	 */
	private static void time(String groupId, String name, int hits, long millis) throws Exception {
		for (int i = 0; i < hits; i++) {
			Monitor monitor = MonitorService.getInstance().start(groupId, name);
			Thread.sleep(millis);
			monitor.stop();
		}
	}

	private String read(String page) throws Exception {
		return new String(Files.readAllBytes(new File(folder, page).toPath()), "UTF-8");
	}

	/**
	 * A missing name gives index -1, which is never above the previous position, so it fails the
	 * check just like a wrong order does.
	 */
	private static boolean inOrder(String page, String... names) {
		int last = -1;
		for (String name : names) {
			int index = page.indexOf("<td>" + name + "</td>");
			if (index <= last) {
				return false;
			}
			last = index;
		}
		return true;
	}

	@Test
	void exportWritesSortedMonitorPagesAndTheWorkersPage() throws Exception {
		MonitorService monitorService = MonitorService.getInstance();
		// Monitors left over from other tests would otherwise change the sorted order and the db
		// total.
		monitorService.clear();
		time("db", "slow", 1, 30);
		time("db", "many", 5, 10);
		time("web:pages", "page", 1, 20);
		System.setProperty("aurora.storage.folder", folder.getPath());
		System.setProperty("aurora.statistics.export.folder", folder.getPath());
		new PluginManager().load(CorePlugin.class.getName());

		ExporterWorker worker = null;
		// Keeps the last exporter found; an earlier test in the same JVM may have started others.
		// If none is found, the call below throws.
		for (WorkerFuture future : WorkerService.getInstance().getRunningWorkers()) {
			if (future.getWorker() instanceof ExporterWorker) {
				worker = (ExporterWorker) future.getWorker();
			}
		}
		// Called directly so the test does not wait for the worker's schedule.
		worker.execute();

		assertTrue(inOrder(read("monitors/aurora.average.html"), "slow", "page", "many"));
		assertTrue(inOrder(read("monitors/aurora.total.html"), "many", "slow", "page"));
		String db = read("monitors/db.total.html");
		String dbTotal = TimeUtilities.getNanoDurationAsString(monitorService.getMonitorGroup("db")
				.getTotal());
		// The db page's total must be the sum of its two monitors, formatted the same way
		// TimeUtilities formats a duration.
		assertTrue(db.contains("<th>Total</th><td>" + dbTotal + "</td>"));
		assertFalse(db.contains("<td>page</td>"));
		assertTrue(read("monitors/web_pages.average.html").contains("<td>page</td>"));
		assertTrue(new File(folder, "monitors/aurora.misc.total.html").exists());

		String workers = read("workers/workers.html");
		assertTrue(workers.contains("<th>Thread Pools</th><td>2</td>"));
		assertFalse(workers.contains("Exporter Worker"));
		// A null group id and an empty one are expected to give the same title.
		assertEquals(new MonitorsProvider(null, MonitorsProvider.Type.TOTAL).getTitle(),
				new MonitorsProvider("", MonitorsProvider.Type.TOTAL).getTitle());
	}
}
