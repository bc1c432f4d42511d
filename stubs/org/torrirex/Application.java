/* Stand-in for the host application's Application. */
package org.torrirex;

import java.io.File;

public class Application {

    private final Configuration configuration = new Configuration();

    public File getStorageFolder() {
        return configuration.getFile("aurora.storage.folder", new File("storage"));
    }

    public Configuration getConfiguration() {
        return configuration;
    }
}
