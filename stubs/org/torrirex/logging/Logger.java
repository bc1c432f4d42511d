/* Stand-in for the host application's Logger: hands messages on to java.util.logging. */
package org.torrirex.logging;

import java.util.logging.Level;

public class Logger {

    private final java.util.logging.Logger logger;

    Logger(java.util.logging.Logger logger) {
        this.logger = logger;
    }

    public void info(String message) {
        logger.logp(Level.INFO, logger.getName(), null, message);
    }
}
