/* Stand-in for the host application's CollectionUtilities. */
package org.torrirex.utilities;

import java.util.ArrayList;
import java.util.List;

public class CollectionUtilities {

    public static <T> List<T> newList() {
        return new ArrayList<T>();
    }
}
