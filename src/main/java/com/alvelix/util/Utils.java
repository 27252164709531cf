/*
 * One string helper: a null-safe emptiness test.
 */
package com.alvelix.util;

public class Utils {
	/** True for null or "". */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
