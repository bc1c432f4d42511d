/* Stand-in for the host application's Configuration: the settings are the JVM's system properties. */
package org.torrirex;

import java.io.File;

public class Configuration {

    public File getFile(String key, File defaultValue) {
        String value = System.getProperty(key);
        return value == null ? defaultValue : new File(value);
    }

    public int getInteger(String key, int defaultValue) {
        return Integer.getInteger(key, defaultValue);
    }
}
