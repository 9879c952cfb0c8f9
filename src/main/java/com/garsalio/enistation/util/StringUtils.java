/*
 * Turns null into an empty string and returns any other string unchanged.
 */
package com.garsalio.enistation.util;

public final class StringUtils {

	public static String nullToEmpty(String value) {
		if( value == null )  {
			return "";
		} else {
			return value;
		}
	}
}
