/* Stand-in for the host application's ExceptionUtilities. */
package org.torrirex.exception;

public class ExceptionUtilities {

    public static void throwUnhandledEnumException(Enum<?> value) {
        throw new IllegalArgumentException("Unhandled enum value : " + value);
    }
}
