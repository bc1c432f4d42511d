/*
 * Checks HtmlExporter's attribute table and the formatting in ExporterUtilities. With 2 attribute
 * columns, a and b share one row, while c, given a span of 3, gets a row of its own with colspan
 * 3. Counts up to 99999 print in full, larger ones are shortened: 123456 gives "123K" and
 * 250000000 gives "250M". A null date gives "".
 */
package org.torrirex.core.statistics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringWriter;
import java.util.Collection;

import org.junit.jupiter.api.Test;
import org.torrirex.utilities.CollectionUtilities;

class HtmlExporterTest {

	@Test
	void attributeRowsHoldTheirCountOfPairs() throws Exception {
		ExporterProvider provider = new AbstractExportProvider() {
			{
				addAttribute("a", "1");
				addAttribute("b", "2");
				addAttribute("c", "3", 3);
			}

			public String getTitle() {
				return "Title";
			}

			public String getAttributesTitle() {
				return null;
			}

			public int getAttributeColumns() {
				return 2;
			}

			public Collection<Section> getSections() {
				return CollectionUtilities.newList();
			}
		};
		StringWriter out = new StringWriter();
		new HtmlExporter().export(out, provider);
		String page = out.toString();
		assertTrue(page.contains("<tr>\n<th>a</th><td>1</td><th>b</th><td>2</td></tr>\n"
				+ "<tr>\n<th>c</th><td colspan=\"3\">3</td></tr>"));
		// getAttributesTitle returns null here, and the page is expected to go straight from the
		// heading to the table with no attributes heading between them.
		assertTrue(page.contains("</center></h2><table"));
	}

	@Test
	void countsAndDates() {
		assertEquals("99999", ExporterUtilities.getCount(99999));
		assertEquals("123K", ExporterUtilities.getCount(123456));
		assertEquals("250M", ExporterUtilities.getCount(250000000));
		assertEquals("", ExporterUtilities.getDate(null));
	}
}
