/* Stand-in for the host application's TimeUtilities: a duration as a number and a unit. */
package org.torrirex.utilities;

public class TimeUtilities {

    private static final double[] NANOS = {1, 1e3, 1e6, 1e9, 60e9, 3600e9};
    private static final String[] UNITS = {"ns", "us", "ms", "s", "min", "h"};

    public static String getNanoDurationAsString(long nanos) {
        return format(nanos);
    }

    public static String getDurationAsString(long millis) {
        return format(millis * 1e6);
    }

    /**
     * Picks the largest unit that the value reaches; works in double, so no value overflows.
     */
    private static String format(double nanos) {
        int unit = UNITS.length - 1;
        while (unit > 0 && Math.abs(nanos) < NANOS[unit]) {
            unit--;
        }
        return String.format("%.1f %s", nanos / NANOS[unit], UNITS[unit]);
    }
}
