/*
 * Overrides the default escape factory so HTML and XML escaping each write the value to the given
 * writer through the matching Entities constant.
 */
package org.torrirex.core.util;

import java.io.IOException;
import java.io.Writer;

import org.torrirex.utilities.EscapeUtilities;

public class EscapeFactoryImpl extends EscapeUtilities.DefaultEscapeFactory {

	@Override
	public void escapeHtml(Writer writer, String value) throws IOException {
		// Writer failures propagate as IOException, since nothing here catches them.
		Entities.HTML40.escape(writer, value);
	}

	@Override
	public void escapeXml(Writer writer, String value) throws IOException {
		Entities.XML.escape(writer, value);
	}
}
