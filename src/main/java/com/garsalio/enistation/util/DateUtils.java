/*
 * Converts between Date, epoch milliseconds and display strings, using the Italian names in
 * MONTH_NAMES for long formats and two numeric patterns, dd-MM-yyyy in the default locale and
 * dd/MM/yyyy. The Calendar-based helpers use Calendar.getInstance(), so their results follow the
 * device's default time zone. The two parsers differ on bad input: parseDateField returns null,
 * while parseDate returns the current time.
 */
package com.garsalio.enistation.util;

import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A collection of utility methods useful when working with the java.util.Date class.
 */
public final class DateUtils {

	private static final String[] MONTH_NAMES = { "gennaio", "febbraio", "marzo", "aprile", "maggio", "giugno",
			"luglio", "agosto", "settembre", "ottobre", "novembre", "dicembre" };

	public static float daysBetween(Date date1, Date date2) {
		// The millisecond gap is divided by 86,400,000, so the result is fractional and is
		// negative when date2 precedes date1; for example, a 36-hour gap gives 1.5.
		float diff = (date2.getTime() - date1.getTime()) / (24.0f * 60 * 60 * 1000);
		return diff;
	}
	
	/**
	 * Formats year month day to the day-month-year format, with the month starting from 1.
	 */
	public static String formatDateParts(int year, int monthOfYear, int dayOfMonth) {
		// No zero padding is applied, so (2020, 0, 5) gives "5-1-2020".
		return dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;

	}

	public static String formatDateTime(long millis) {
		StringBuilder date = new StringBuilder();
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millis);

		// Calendar.MONTH is 0-based, so it indexes MONTH_NAMES directly. Only hour and minute are
		// zero-padded; for example, 5 March 2021 at 14:07 gives "5 marzo 2021 14:07".
		date.append(cal.get(Calendar.DAY_OF_MONTH)).append(" ").append(MONTH_NAMES[cal.get(Calendar.MONTH)]).append(" ")
				.append(cal.get(Calendar.YEAR)).append(" ")
				.append(String.format("%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE)));

		return date.toString();
	}

	public static String formatDateLong(Date date) {
		StringBuilder formattedDate = new StringBuilder();
		Calendar c = Calendar.getInstance();
		c.setTime(date);

		formattedDate.append(c.get(Calendar.DAY_OF_MONTH)).append(" ").append(MONTH_NAMES[c.get(Calendar.MONTH)])
				.append(" ").append(c.get(Calendar.YEAR));

		return formattedDate.toString();
	}

	private static DateFormat defaultDateFormat() {
		return new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
	}

	public static Date parseDateField(TextView field) {
		DateFormat df = defaultDateFormat();
		String dateInput = field.getText().toString();
		Date date = null;
		// Text that fails to parse leaves date null, so callers must check for it.
		// SimpleDateFormat is lenient by default, so "32-01-2020" rolls over to 1 February.
		try {
			date = df.parse(dateInput);
		} catch (ParseException pe) {
			// do nothing
		}

		return date;
	}
	
	
	public static Date parseDate(final String dateIn) {
		      final DateFormat df = new SimpleDateFormat("dd/MM/yyyy");    
		      Date date = null;
		      try {			
				date = df.parse(dateIn);
			} catch (ParseException e) {
		        // Text that fails dd/MM/yyyy parsing yields the current moment, so this method
		        // never returns null.
		        date = new Date(); 
			}
		      return date;
	}

	public static String formatSlashDate(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		String result = sdf.format(date);

		return result;
	}

	/**
	 * Returns the day of the month of the given date, starting from 1.
	 */
	public static int getDayOfMonth(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		return cal.get(Calendar.DAY_OF_MONTH);
	}

	public static int getYear(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		return cal.get(Calendar.YEAR);
	}

	public static String getMonthName(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		return MONTH_NAMES[cal.get(Calendar.MONTH)];
	}

	public static String formatDefault(Date date) {
		return defaultDateFormat().format(date);
	}
}
