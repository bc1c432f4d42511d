/* Stand-in for the host application's IOUtilities. */
package org.torrirex.utilities;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class IOUtilities {

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            // closing quietly
        }
    }

    /**
     * Reads the stream as UTF-8 and closes it.
     */
    public static String getInputStreamAsString(InputStream in) throws IOException {
        try {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            closeQuietly(in);
        }
    }
}
