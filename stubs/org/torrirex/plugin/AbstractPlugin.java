/* Stand-in for the host application's AbstractPlugin: the base class of a plug-in. */
package org.torrirex.plugin;

import org.torrirex.logging.Logger;
import org.torrirex.logging.LoggerFactory;

public abstract class AbstractPlugin {

    private static Logger LOGGER = LoggerFactory.getLogger(AbstractPlugin.class);

    private final PluginDescriptor pluginDescriptor;

    public AbstractPlugin(PluginManager pluginManager, PluginClassLoader pluginClassLoader,
                          PluginDescriptor pluginDescriptor) {
        this.pluginDescriptor = pluginDescriptor;
    }

    public void init() {
        doInit();
    }

    public void postInit() {
        doPostInit();
    }

    protected abstract void doInit();

    protected abstract void doPostInit();

    protected void release() {
        LOGGER.info("Released plug-in " + pluginDescriptor.getClassName());
    }
}
