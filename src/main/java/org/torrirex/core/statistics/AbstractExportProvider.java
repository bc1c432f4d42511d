/*
 * Base for export providers that keeps the attribute list the HTML exporter reads through
 * getAttributes. Subclasses append name/value entries, which the subclasses shown do from their
 * constructors, so the list is filled before any export.
 */
package org.torrirex.core.statistics;

import java.util.Collection;

import org.torrirex.utilities.CollectionUtilities;

public abstract class AbstractExportProvider implements ExporterProvider {

	/**
	 * getAttributes returns this list itself rather than a copy, and entries are rendered in the
	 * order they were added.
	 */
	private Collection<Attribute> attributes;

	public AbstractExportProvider() {
		attributes = CollectionUtilities.newList();
	}

	public Collection<Attribute> getAttributes() {
		return attributes;
	}

	protected void addAttribute(String name, String value) {
		// A span of 1 makes the exporter write the value cell without a colspan attribute.
		attributes.add(new AttributeImpl(name, value, 1));
	}

	protected void addAttribute(String name, String value, int columnSpan) {
		attributes.add(new AttributeImpl(name, value, columnSpan));
	}

	/**
	 * Immutable holder for one attribute's name, value and column span.
	 */
	final class AttributeImpl implements Attribute {

		private final String name;
		private final String value;
		private final int columnSpan;

		AttributeImpl(String name, String value, int columnSpan) {
			this.name = name;
			this.value = value;
			this.columnSpan = columnSpan;
		}

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}

		public int getColumnSpan() {
			return columnSpan;
		}

	}
}
