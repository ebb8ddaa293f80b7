/*
 * Throws an AssertionError carrying the given message whenever the checked condition is false.
 */
package com.kwai.log;

public class Assertions {
	private static volatile boolean enabled = true;
	private static volatile boolean disabled = false;

	public static void check(boolean condition, String msg) {
		if (!condition) {
			throw new AssertionError(msg);
		}
	}
}
