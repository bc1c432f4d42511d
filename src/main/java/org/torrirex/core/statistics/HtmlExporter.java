/*
 * Renders an ExporterProvider as one HTML page. The head holds the title and the CSS and JS
 * resources copied inline, and the body holds a centred title heading, the attribute grid, then
 * one table per section. Each section table has a header row of column names followed by
 * getRowCount rows of getColumnCount cells. Providers supply ready text, and every value is
 * written as it is into the markup.
 */
package org.torrirex.core.statistics;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Iterator;

import org.torrirex.core.statistics.ExporterProvider.Attribute;
import org.torrirex.core.statistics.ExporterProvider.Section;
import org.torrirex.utilities.IOUtilities;
import org.torrirex.utilities.reflect.ClassUtilities;

public class HtmlExporter implements Exporter {

	/**
	 * Writes one th element per column, using the same column count the data rows use.
	 */
	private void writeHeader(Writer writer, ExporterProvider.Section section) throws IOException {
		writer.write("<tr>\n");
		int count = section.getColumnCount();
		for (int i = 0; i < count; i++) {
			writer.write("<th>");
			writer.write(section.getColumnName(i));
			writer.write("</th>");
		}
		writer.write("\n</tr>");
	}

	private void writeCell(Writer writer, String value) throws IOException {
		writer.write("<td>");
		writer.write(value);
		writer.write("</td>");
	}

	/**
	 * The stylesheet is read from the classpath on every export and embedded, so the page needs no
	 * separate file.
	 */
	private void writeCSS(Writer writer) throws IOException {
		writer.write("<style type=\"text/css\">\n");
		writer.write(IOUtilities.getInputStreamAsString(ClassUtilities
				.getRequiredResourceAsStream("css/html_monitor_exporter.css")));
		writer.write("</style>");
	}

	private void writeJS(Writer writer) throws IOException {
		writer.write("<script type=\"text/javascript\">\n");
		writer.write(IOUtilities.getInputStreamAsString(ClassUtilities
				.getRequiredResourceAsStream("js/html_monitor_exporter.js")));
		writer.write("</script>");
	}

	private void writeAttributes(Writer writer, ExporterProvider provider) throws IOException {
		Collection<Attribute> attributes = provider.getAttributes();
		// A null attributes title leaves out the heading, but the attribute table is still
		// written.
		if (provider.getAttributesTitle() != null) {
			writer.write("<h2>" + provider.getAttributesTitle() + "</h2>");
		}
		int columns = provider.getAttributeColumns();
		writer
				.write("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" class=\"scrollTable\">\n");
		Iterator<Attribute> iterator = attributes.iterator();
		// each row holds up to 'columns' name/value pairs
		while (iterator.hasNext()) {
			writer.write("<tr>\n");
			// getAttributeColumns must be at least 1, because the outer loop advances only through
			// this inner one. With 7 attributes and 3 columns, the rows hold 3, 3 and 1 pairs, and
			// the hasNext check ends the short last row. A column span widens only the value cell
			// and does not reduce the number of pairs placed in a row.
			for (int i = 1; i <= columns && iterator.hasNext(); i++) {
				Attribute attribute = iterator.next();
				writer.write("<th>");
				writer.write(attribute.getName());
				writer.write("</th>");
				writer.write("<td");
				if (attribute.getColumnSpan() > 1) {
					writer.write(" colspan=\"" + attribute.getColumnSpan() + "\"");
				}
				writer.write(">");
				writer.write(attribute.getValue());
				writer.write("</td>");
			}
			writer.write("</tr>\n");
		}
		writer.write("\n</table>");
	}

	public void export(Writer writer, ExporterProvider provider) throws IOException {
		writer.write("<html>\n<head>");
		writer
				.write("<meta http-equiv='Content-Type' content='text/html; charset=UTF-8'>");
		writer.write("<title>" + provider.getTitle() + "</title>");
		writeCSS(writer);
		writeJS(writer);
		writer.write("\n</head>\n<body>");
		writer.write("<h2><center>" + provider.getTitle() + "</center></h2>");
		writeAttributes(writer, provider);
		Collection<Section> sections = provider.getSections();
		for (Section section : sections) {
			// A section with a null title gets no heading above its table.
			if (section.getTitle() != null) {
				writer.write("<h2>" + section.getTitle() + "</h2>");
			}
			writer
					.write("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\"  class=\"scrollTable\">\n");
			writeHeader(writer, section);
			// The counts are read once per section, so getCell is called only within the bounds
			// its contract promises.
			int rowCount = section.getRowCount();
			int columnCount = section.getColumnCount();
			for (int row = 0; row < rowCount; row++) {
				writer.write("<tr>\n");
				for (int column = 0; column < columnCount; column++) {
					writeCell(writer, section.getCell(row, column));
				}
				writer.write("\n</tr>\n");
			}
			writer.write("\n</table>");
		}
		writer.write("\n</body>\n</html>");
	}
}
