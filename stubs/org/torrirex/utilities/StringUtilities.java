/* Stand-in for the host application's StringUtilities. */
package org.torrirex.utilities;

public class StringUtilities {

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
