/*
 * String helpers used by the mappers: a blank check, an integer test, and last-segment and
 * extension extraction from paths.
 */
package com.melvovan.odbc.util;

import java.io.File;
import java.util.regex.Pattern;

public class StringUtils {

	/**
	 * A string of only whitespace, such as "  ", counts as empty.
	 */
	public static boolean isEmpty(String string) {
		if (string == null || string.trim().equals("")) {
			return true;
		}
		return false;
	}

	public static boolean isInteger(String str) {
		if (isEmpty(str)) {
			return false;
		}
		// Matches an optional sign followed by digits: "-12" and "+7" match, "1.5" does not. The
		// pattern is compiled again on every call.
		Pattern pattern = Pattern.compile("^(-|\\+)?\\d+$");
		return pattern.matcher(str).matches();
	}

	public static String fileName(String file) {
		if (isEmpty(file)) {
			return "";
		}
		// A trailing separator returns the input unchanged, e.g. "/a/b/" stays "/a/b/".
		int index = file.lastIndexOf(File.separator);
		return index == -1 || index >= file.length() - 1 ? file : file
				.substring(index + 1);
	}

	public static String extension(String file) {
		if (isEmpty(file)) {
			return "";
		}
		// A dot anywhere in the path counts, so "/a.b/c" gives "b/c".
		int index = file.lastIndexOf(".");
		return index == -1 || index >= file.length() - 1 ? "" : file
				.substring(index + 1);
	}
	
	
    
}
