/*
 * Data model a report is built from: a title, an optional titled grid of name/value attributes
 * laid out getAttributeColumns pairs per row, and a series of sections, each a table read by row
 * and column index.
 */
package org.torrirex.core.statistics;

import java.util.Collection;

public interface ExporterProvider {

	interface Attribute {

		String getName();

		String getValue();

		int getColumnSpan();
	}

	interface Section {

		String getTitle();

		int getColumnCount();

		int getRowCount();

		String getColumnName(int index);

		/**
		 * Called only with rowIndex below getRowCount() and columnIndex below getColumnCount().
		 */
		String getCell(int rowIndex, int columnIndex);
	}

	String getTitle();

	String getAttributesTitle();

	int getAttributeColumns();

	Collection<Attribute> getAttributes();

	Collection<Section> getSections();
}
