/* Stand-in for the host application's PluginManager: loads, inits and releases plug-ins, and
 * starts the host with the plug-in classes named on its command line. */
package org.torrirex.plugin;

import java.util.ArrayList;
import java.util.List;

public class PluginManager {

    private final List<AbstractPlugin> plugins = new ArrayList<AbstractPlugin>();
    private boolean released;

    /**
     * Builds the plug-in through its (PluginManager, PluginClassLoader, PluginDescriptor)
     * constructor, then calls init() and postInit().
     */
    public AbstractPlugin load(String className) throws ReflectiveOperationException {
        PluginClassLoader classLoader = new PluginClassLoader(getClass().getClassLoader());
        AbstractPlugin plugin = (AbstractPlugin) classLoader.loadClass(className)
                .getConstructor(PluginManager.class, PluginClassLoader.class, PluginDescriptor.class)
                .newInstance(this, classLoader, new PluginDescriptor(className));
        plugin.init();
        plugin.postInit();
        plugins.add(plugin);
        return plugin;
    }

    /**
     * Releases the plug-ins once, the last loaded first.
     */
    public synchronized void release() {
        if (!released) {
            released = true;
            for (int i = plugins.size() - 1; i >= 0; i--) {
                plugins.get(i).release();
            }
        }
    }

    public static void main(String[] args) throws Exception {
        PluginManager pluginManager = new PluginManager();
        Runtime.getRuntime().addShutdownHook(new Thread(pluginManager::release));
        for (String className : args) {
            pluginManager.load(className);
        }
        Thread.currentThread().join();
    }
}
