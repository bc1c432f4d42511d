/* Stand-in for the host application's DateTimeUtilities. */
package org.torrirex.utilities;

import java.text.DateFormat;
import java.util.Date;

public class DateTimeUtilities {

    public enum FormatType {
        SHORT(DateFormat.SHORT);

        private final int style;

        FormatType(int style) {
            this.style = style;
        }
    }

    public enum ComponentType {
        DATE_TIME
    }

    /**
     * A null date gives "". DATE_TIME, the one component type, writes both date and time.
     */
    public static String format(FormatType formatType, ComponentType componentType, Date date) {
        if (date == null) {
            return "";
        }
        return DateFormat.getDateTimeInstance(formatType.style, formatType.style).format(date);
    }
}
