/*
 * Formatting helpers that turn counts, durations and dates into the text of report cells.
 */
package org.torrirex.core.statistics;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.torrirex.utilities.TimeUtilities;

public class ExporterUtilities {

	private static DateFormat FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	/**
	 * Integer division truncates. For example, 99999 gives "99999", 123456 gives "123K", and
	 * 250000000 gives "250M".
	 */
	public static String getCount(long value) {
		if (value < 100000) {
			return Long.toString(value);
		} else if (value < 100000000) {
			return Long.toString(value / 1000) + "K";
		} else {
			return Long.toString(value / (1000 * 1000)) + "M";
		}
	}

	public static String getNanoDurationAsString(long value) {
		return TimeUtilities.getNanoDurationAsString(value);
	}

	public static String getDurationAsString(long value) {
		return TimeUtilities.getDurationAsString(value);
	}

	public static String getDate(Date date) {
		// A missing date, such as a worker that has not started yet, becomes an empty cell.
		if (date == null) {
			return "";
		} else {
			return FORMAT.format(date);
		}
	}

}
