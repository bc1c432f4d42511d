package org.torrirex.core.util;

import java.io.IOException;
import java.io.Writer;

import org.apache.commons.text.StringEscapeUtils;
import org.apache.commons.text.translate.CharSequenceTranslator;

/**
 * Entity tables for escaping: HTML40 writes the HTML 4.0 named entities, XML the XML ones. The
 * work is handed on to the commons-text translators.
 */
public class Entities {

	public static final Entities HTML40 = new Entities(StringEscapeUtils.ESCAPE_HTML4);

	public static final Entities XML = new Entities(StringEscapeUtils.ESCAPE_XML10);

	private final CharSequenceTranslator translator;

	private Entities(CharSequenceTranslator translator) {
		this.translator = translator;
	}

	public void escape(Writer writer, String value) throws IOException {
		translator.translate(value, writer);
	}
}
