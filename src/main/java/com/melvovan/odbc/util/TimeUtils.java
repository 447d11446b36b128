/*
 * Normalizes a timestamp to seconds. Values above 9999999999 are treated as milliseconds and
 * divided by 1000, e.g. 1500000000000 gives 1500000000, while 1500000000 is returned unchanged.
 */
package com.melvovan.odbc.util;

public class TimeUtils {

	public static long toSeconds(long value) {
		if (value > 9999999999L) {
			value /= 1000L;
		}
		return value;
	}
}
