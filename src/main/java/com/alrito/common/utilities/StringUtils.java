package com.alrito.common.utilities;

public class StringUtils {
	/**
	 * The string with its first letter lower-cased; "" stays "".
	 */
	public static String firstLetterLower(String s) {
		return s.isEmpty() ? s : Character.toLowerCase(s.charAt(0)) + s.substring(1);
	}
}
