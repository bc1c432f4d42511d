/* Stand-in for the host application's ApplicationContext: the application, the development mode
 * and the "Debug" window. */
package org.torrirex;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;

public class ApplicationContext {

    private static final Application APPLICATION = new Application();

    private static JFrame debugWindow;
    private static JTabbedPane debugTabs;

    public static Application getApplication() {
        return APPLICATION;
    }

    public static Configuration getConfiguration() {
        return APPLICATION.getConfiguration();
    }

    public static boolean isDevelopment() {
        return Boolean.getBoolean("aurora.development");
    }

    /**
     * Shows the component in a tab, titled by its "title" client property, of the one "Debug"
     * window. Called on the event thread; closing the window ends the program.
     */
    public static void registerDebugComponent(JComponent component) {
        if (debugWindow == null) {
            debugWindow = new JFrame("Debug");
            debugWindow.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            debugTabs = new JTabbedPane();
            debugWindow.add(debugTabs);
            debugWindow.setSize(1100, 500);
        }
        debugTabs.addTab((String) component.getClientProperty("title"), component);
        debugWindow.setVisible(true);
    }
}
