/* Stand-in for the host application's PluginDescriptor: names the plug-in class. */
package org.torrirex.plugin;

public class PluginDescriptor {

    private final String className;

    public PluginDescriptor(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }
}
