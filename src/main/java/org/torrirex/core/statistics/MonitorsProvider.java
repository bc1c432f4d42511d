/*
 * Builds the monitor report from MonitorService, covering all monitors or only one group's when a
 * group id is given. The monitors are copied into a list sorted by descending average or total,
 * depending on Type. The constructor also computes the Minimum, Maximum and Total attributes, so
 * both come from the moment of construction. MonitorSection then reads the sorted list by index,
 * one row per monitor across 14 columns.
 */
package org.torrirex.core.statistics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.torrirex.exception.ExceptionUtilities;
import org.torrirex.monitor.Monitor;
import org.torrirex.monitor.MonitorGroup;
import org.torrirex.monitor.MonitorService;
import org.torrirex.utilities.CollectionUtilities;
import org.torrirex.utilities.StringUtilities;

public class MonitorsProvider extends AbstractExportProvider {

	public enum Type {
		AVERAGE, TOTAL
	}

	/** Orders monitors by descending average. */
	static class MonitorAverageComparator implements Comparator<Monitor> {

		/**
		 * Compares explicitly instead of subtracting, which could overflow a long, and negates the
		 * result to sort in descending order. For averages 5 and 9, the result is -1, negated to
		 * 1, so the monitor with 9 comes first. Because Collections.sort is stable, equal averages
		 * keep their service order.
		 */
		public int compare(Monitor o1, Monitor o2) {
			int result;
			long average1 = o1.getAverage();
			long average2 = o2.getAverage();
			if (average1 < average2) {
				result = -1;
			} else if (average1 > average2) {
				result = 1;
			} else {
				result = 0;
			}
			return -result;
		}
	}

	/** Orders monitors by descending total. */
	static class MonitorTotalComparator implements Comparator<Monitor> {

		/**
		 * The same descending rule applied to totals: totals 100 and 40 give 1, negated to -1, so
		 * 100 comes first.
		 */
		public int compare(Monitor o1, Monitor o2) {
			int result;
			long total1 = o1.getTotal();
			long total2 = o2.getTotal();
			if (total1 < total2) {
				result = -1;
			} else if (total1 > total2) {
				result = 1;
			} else {
				result = 0;
			}
			return -result;
		}
	}

	/**
	 * Reads the enclosing provider's sorted monitors list, so row 0 is the monitor with the
	 * largest average or total.
	 */
	class MonitorSection implements Section {

		public String getTitle() {
			return "Monitors";
		}

		public int getColumnCount() {
			// Must match the cases 0 to 13 in getColumnName and getCell; any index beyond them
			// renders as "#MISSING".
			return 14;
		}

		public int getRowCount() {
			return monitors.size();
		}

		public String getColumnName(int index) {
			switch (index) {
			case 0:
				return "Group";
			case 1:
				return "Name";
			case 2:
				return "Hits";
			case 3:
				return "Average";
			case 4:
				return "Average WO";
			case 5:
				return "Rate";
			case 6:
				return "Minimum";
			case 7:
				return "Minimum WO";
			case 8:
				return "Maximum";
			case 9:
				return "Maximum WO";
			case 10:
				return "Total";
			case 11:
				return "Total WO";
			case 12:
				return "First Access";
			case 13:
				return "Last Access";
			default:
				return "#MISSING";
			}
		}

		public String getCell(int rowIndex, int columnIndex) {
			Monitor monitor = monitors.get(rowIndex);
			switch (columnIndex) {
			case 0:
				return monitor.getMonitorGroup().getId();
			case 1:
				return monitor.getName();
			case 2:
				return ExporterUtilities.getCount(monitor.getHits());
			case 3:
				return ExporterUtilities.getNanoDurationAsString(monitor.getAverage());
			case 4:
				return ExporterUtilities.getNanoDurationAsString(monitor.getAverageWO());
			case 5:
				return Long.toString(monitor.getRate());
			case 6:
				return ExporterUtilities.getNanoDurationAsString(monitor.getMinimum());
			case 7:
				return ExporterUtilities.getNanoDurationAsString(monitor.getMinimumWO());
			case 8:
				return ExporterUtilities.getNanoDurationAsString(monitor.getMaximum());
			case 9:
				return ExporterUtilities.getNanoDurationAsString(monitor.getMaximumWO());
			case 10:
				return ExporterUtilities.getNanoDurationAsString(monitor.getTotal());
			case 11:
				return ExporterUtilities.getNanoDurationAsString(monitor.getTotalWO());
			case 12:
				return ExporterUtilities.getDate(monitor.getFirstAccess());
			case 13:
				return ExporterUtilities.getDate(monitor.getLastAccess());
			default:
				return "#MISSING";
			}
		}
	}

	/**
	 * Sorted copy of the selected monitors; it is fixed at construction.
	 */
	private List<Monitor> monitors;
	private String groupId;
	private Type type;

	public MonitorsProvider(String groupId, Type type) {
		super();
		this.groupId = groupId;
		this.type = type;
		MonitorService monitorService = MonitorService.getInstance();
		Collection<Monitor> monitors;
		// With no group id, every monitor in the service is listed; otherwise only the named
		// group's monitors.
		if (StringUtilities.isEmpty(groupId)) {
			monitors = monitorService.getMonitors();
		} else {
			monitors = monitorService.getMonitorGroup(groupId).getMonitors();
		}
		// Sorting this copy leaves the service's own collection in its original order.
		this.monitors = new ArrayList<Monitor>(monitors);
		Comparator<Monitor> comparator = null;
		switch (type) {
		case AVERAGE:
			comparator = new MonitorAverageComparator();
			break;
		case TOTAL:
			comparator = new MonitorTotalComparator();
			break;
		default:
			// Reached only by a Type constant not handled above.
			ExceptionUtilities.throwUnhandledEnumException(type);
		}
		Collections.sort(this.monitors, comparator);
		initAttributes(monitorService, groupId);
	}

	private void initAttributes(MonitorService monitorService, String groupId) {
		Collection<MonitorGroup> groups = monitorService.getMonitorGroups();
		long total = 0;
		// The extremes are seeded so that the first group replaces them. For groups with minimums
		// 4 and 2 and maximums 10 and 30, the result is 2 and 30, with the totals summed. With no
		// groups at all, the formatted values come from Long.MAX_VALUE, Long.MIN_VALUE and 0.
		long minimum = Long.MAX_VALUE;
		long maximum = Long.MIN_VALUE;
		if (!StringUtilities.isEmpty(groupId)) {
			MonitorGroup group = monitorService.getMonitorGroup(groupId);
			total = group.getTotal();
			minimum = group.getMinimum();
			maximum = group.getMaximum();
		} else {
			for (MonitorGroup group : groups) {
				total += group.getTotal();
				minimum = Math.min(minimum, group.getMinimum());
				maximum = Math.max(maximum, group.getMaximum());
			}
		}
		addAttribute("Minimum", ExporterUtilities.getNanoDurationAsString(minimum));
		addAttribute("Maximum", ExporterUtilities.getNanoDurationAsString(maximum));
		addAttribute("Total", ExporterUtilities.getNanoDurationAsString(total));
	}

	public String getTitle() {
		// The pieces join with doubled spaces. For example, group "web" sorted by TOTAL gives
		// "Monitors  for group 'web' sorted by  'Total'".
		String title = "Monitors ";
		if (!StringUtilities.isEmpty(groupId)) {
			title += " for group '" + groupId + "'";
		}
		title += " sorted by ";
		switch (type) {
		case AVERAGE:
			title += " 'Average'";
			break;
		case TOTAL:
			title += " 'Total'";
			break;
		default:
			ExceptionUtilities.throwUnhandledEnumException(type);
		}
		return title;
	}

	public String getAttributesTitle() {
		return "Totals";
	}

	public int getAttributeColumns() {
		// The three attributes added in initAttributes fit on a single row of four.
		return 4;
	}

	public Collection<Section> getSections() {
		// A new section is built on each call, but it reads the list fixed at construction.
		Collection<Section> sections = CollectionUtilities.newList();
		sections.add(new MonitorSection());
		return sections;
	}
}
