/* Stand-in for the host application's ClassUtilities: resources through the class loader set. */
package org.torrirex.utilities.reflect;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class ClassUtilities {

    private static volatile ClassLoader classLoader = ClassUtilities.class.getClassLoader();

    public static void setClassLoader(ClassLoader classLoader) {
        ClassUtilities.classLoader = classLoader;
    }

    public static InputStream getRequiredResourceAsStream(String name) throws FileNotFoundException {
        InputStream in = classLoader.getResourceAsStream(name);
        if (in == null) {
            throw new FileNotFoundException("Missing resource : " + name);
        }
        return in;
    }
}
