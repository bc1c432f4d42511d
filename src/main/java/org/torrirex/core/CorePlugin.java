/*
 * Lifecycle hooks for the core plugin. On init it points ClassUtilities at this plugin's class
 * loader, installs the escape factory and starts a background statistics exporter. In development
 * mode it also builds a monitors panel on the Swing event thread and registers it as a debug
 * component. On release, development mode also exports the collected monitor data.
 */
package org.torrirex.core;

import java.io.File;

import javax.swing.SwingUtilities;

import org.torrirex.Application;
import org.torrirex.ApplicationContext;
import org.torrirex.core.statistics.ExporterWorker;
import org.torrirex.core.util.EscapeFactoryImpl;
import org.torrirex.logging.Logger;
import org.torrirex.logging.LoggerFactory;
import org.torrirex.monitor.MonitorService;
import org.torrirex.plugin.AbstractPlugin;
import org.torrirex.plugin.PluginClassLoader;
import org.torrirex.plugin.PluginDescriptor;
import org.torrirex.plugin.PluginManager;
import org.torrirex.utilities.EscapeUtilities;
import org.torrirex.utilities.FileUtilities;
import org.torrirex.utilities.reflect.ClassUtilities;
import org.torrirex.worker.WorkerService;

public class CorePlugin extends AbstractPlugin {

    private static Logger LOGGER = LoggerFactory.getLogger(CorePlugin.class);

    public CorePlugin(PluginManager pluginManager, PluginClassLoader pluginClassLoader,
                      PluginDescriptor pluginDescriptor) {
        super(pluginManager, pluginClassLoader, pluginDescriptor);
    }

    protected void doInit() {
        // This runs first, so class lookups made through ClassUtilities during the rest of init
        // resolve against the plugin's class loader.
        ClassUtilities.setClassLoader(this.getClass().getClassLoader());

        EscapeUtilities.setEscapeFactory(new EscapeFactoryImpl());

        initExportStatistics();

        if (ApplicationContext.isDevelopment()) {
            // The panel is a Swing component, so it is created and registered on the event
            // dispatch thread, not on the thread running init.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    MonitorsView monitorsView = new MonitorsView();
                    monitorsView.putClientProperty("title", "Monitors");
                    ApplicationContext.registerDebugComponent(monitorsView);
                }
            });
        }
    }

    @Override
    protected void release() {
        super.release();

        // The monitor export happens only after the superclass release has returned.
        if (ApplicationContext.isDevelopment()) {
            MonitorService.getInstance().export();
        }
    }

    private void initializeModules() {
    }

    protected void doPostInit() {
        initializeModules();
    }

    private void initExportStatistics() {
        Application application = ApplicationContext.getApplication();
        // The default folder is the "export" subfolder of the application storage folder, passed
        // through checkIfFolderExists before use.
        File exportStorage = FileUtilities.checkIfFolderExists(
                new File(application.getStorageFolder(), "export"));

        // A configured folder under this key replaces the default; the computed default is the
        // fallback when the key gives none.
        exportStorage = application.getConfiguration()
                .getFile("aurora.statistics.export.folder", exportStorage);
        LOGGER.info("Statistics export folder : " + exportStorage);
        // The exporter is given the resolved folder and handed to the worker service.
        WorkerService.getInstance().execute(new ExporterWorker(exportStorage));
    }
}
