/* Stand-in for the host application's LoggerFactory: one java.util.logging logger per class. */
package org.torrirex.logging;

import java.util.logging.ConsoleHandler;

public class LoggerFactory {

    /**
     * The parent of every logger made here. Its console handler is its own, so the logging reset
     * at JVM end leaves it in place and what the plug-ins log while released still shows.
     */
    private static final java.util.logging.Logger CONSOLE =
            java.util.logging.Logger.getAnonymousLogger();

    static {
        CONSOLE.setUseParentHandlers(false);
        CONSOLE.addHandler(new ConsoleHandler());
    }

    public static Logger getLogger(Class<?> type) {
        java.util.logging.Logger logger = java.util.logging.Logger.getLogger(type.getName());
        logger.setParent(CONSOLE);
        return new Logger(logger);
    }
}
