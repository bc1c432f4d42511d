/* Stand-in for the host application's PluginClassLoader: the plug-in's class loader, which here
 * finds the plug-in on the host's own class path. */
package org.torrirex.plugin;

public class PluginClassLoader extends ClassLoader {

    public PluginClassLoader(ClassLoader parent) {
        super(parent);
    }
}
