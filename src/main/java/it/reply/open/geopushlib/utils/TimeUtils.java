/*
 * Checks whether a timestamp falls on today's date in the default time zone. Both year and day of
 * year must match, so the same day in another year does not count.
 */
package it.reply.open.geopushlib.utils;

import java.util.Calendar;

public class TimeUtils {

	/**
	 * Whether the given time falls on the current calendar day.
	 */
	public static boolean isToday(long millis) {
		Calendar calendarToday = Calendar.getInstance();
		Calendar calendarGiven = Calendar.getInstance();
		calendarGiven.setTimeInMillis(millis);

		if (calendarToday.get(Calendar.YEAR) == calendarGiven.get(Calendar.YEAR)
				&& calendarToday.get(Calendar.DAY_OF_YEAR) == calendarGiven.get(Calendar.DAY_OF_YEAR)) {
			return true;
		}
		return false;
	}

}
