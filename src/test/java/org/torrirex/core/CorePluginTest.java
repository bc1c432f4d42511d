/*
 * Tests what loading and releasing CorePlugin through the stub PluginManager does to the shared
 * singletons and to escaping. Loading must start exactly one more ExporterWorker, create an
 * "export" folder under the storage folder and install an escape factory that writes named HTML 4
 * entities and the XML apostrophe entity. Releasing must log the monitors' figures only when
 * "aurora.development" is true at release time. System properties and the worker and monitor
 * services are JVM-wide, so each test sets them right before use and clears what it sets.
 */
package org.torrirex.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.torrirex.core.statistics.ExporterWorker;
import org.torrirex.monitor.MonitorService;
import org.torrirex.plugin.PluginManager;
import org.torrirex.utilities.EscapeUtilities;
import org.torrirex.worker.WorkerFuture;
import org.torrirex.worker.WorkerService;

class CorePluginTest {

    @TempDir
    File storage;

    /**
     * Points the storage folder at this test's temp dir before every load, and returns a new
     * manager each time so a release touches only the plug-ins that load made.
     */
    private PluginManager load() throws Exception {
        System.setProperty("aurora.storage.folder", storage.getPath());
        PluginManager pluginManager = new PluginManager();
        pluginManager.load(CorePlugin.class.getName());
        return pluginManager;
    }

    private static long exporterWorkers() {
        return WorkerService.getInstance().getRunningWorkers().stream()
                .map(WorkerFuture::getWorker).filter(w -> w instanceof ExporterWorker).count();
    }

    @Test
    void startHandsOnTheExporterAndInstallsEscaping() throws Exception {
        // Compares against the count before loading rather than a fixed number, because
        // WorkerService is a singleton and other tests in the same JVM leave their exporters
        // running.
        long before = exporterWorkers();
        load();
        assertEquals(before + 1, exporterWorkers());
        assertTrue(new File(storage, "export").isDirectory());
        // The stub's default factory would leave é as it is. So "&eacute;" in HTML, and "&apos;"
        // with é kept in XML, show that loading replaced the factory.
        assertEquals("&lt;p title=&quot;caf&eacute;&quot;&gt;&amp;",
                EscapeUtilities.escapeHtml("<p title=\"café\">&"));
        assertEquals("&lt;café &apos;&gt;", EscapeUtilities.escapeXml("<café '>"));
    }

    @Test
    void releaseExportsTheMonitorsOnlyInDevelopmentMode() throws Exception {
        // The stub logger logs under the class name, so a handler on the java.util.logging logger
        // of that name sees every exported monitor line.
        List<String> lines = new ArrayList<String>();
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                lines.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        Logger logger = Logger.getLogger(MonitorService.class.getName());
        logger.addHandler(handler);
        // One start/stop gives monitor test.release.hit exactly one hit, so an export writes a
        // line starting "test.release.hit : hits 1".
        MonitorService.getInstance().start("test.release", "hit").stop();
        try {
            load().release();
            assertFalse(lines.stream().anyMatch(line -> line.startsWith("test.release.hit")));

            PluginManager pluginManager = load();
            // Set after load and before release, so the test expects the development mode to be
            // read when releasing, not when loading.
            System.setProperty("aurora.development", "true");
            pluginManager.release();
            assertTrue(lines.stream().anyMatch(line -> line.startsWith("test.release.hit : hits 1")));
        } finally {
            // Clearing here keeps the development flag and the extra handler from leaking into
            // later tests, even when an assertion fails.
            System.clearProperty("aurora.development");
            logger.removeHandler(handler);
        }
    }
}
