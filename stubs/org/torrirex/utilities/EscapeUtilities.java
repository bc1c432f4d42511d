/* Stand-in for the host application's EscapeUtilities: escapes through the EscapeFactory set. */
package org.torrirex.utilities;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

public class EscapeUtilities {

    public interface EscapeFactory {

        void escapeHtml(Writer writer, String value) throws IOException;

        void escapeXml(Writer writer, String value) throws IOException;
    }

    /**
     * Escapes &amp;, &lt;, &gt; and &quot;, in HTML and XML alike.
     */
    public static class DefaultEscapeFactory implements EscapeFactory {

        public void escapeHtml(Writer writer, String value) throws IOException {
            for (char c : value.toCharArray()) {
                switch (c) {
                case '&':
                    writer.write("&amp;");
                    break;
                case '<':
                    writer.write("&lt;");
                    break;
                case '>':
                    writer.write("&gt;");
                    break;
                case '"':
                    writer.write("&quot;");
                    break;
                default:
                    writer.write(c);
                }
            }
        }

        public void escapeXml(Writer writer, String value) throws IOException {
            escapeHtml(writer, value);
        }
    }

    private static volatile EscapeFactory escapeFactory = new DefaultEscapeFactory();

    public static void setEscapeFactory(EscapeFactory escapeFactory) {
        EscapeUtilities.escapeFactory = escapeFactory;
    }

    public static String escapeHtml(String value) throws IOException {
        StringWriter writer = new StringWriter();
        escapeFactory.escapeHtml(writer, value);
        return writer.toString();
    }

    public static String escapeXml(String value) throws IOException {
        StringWriter writer = new StringWriter();
        escapeFactory.escapeXml(writer, value);
        return writer.toString();
    }
}
