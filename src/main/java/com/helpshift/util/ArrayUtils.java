/*
 * Returns a new array holding original's elements from start up to, but not including, end.
 */
package com.helpshift.util;

public final class ArrayUtils {
	private static String[] copyRange(String[] original, int start, int end)
	{
		int resultLength = end - start;
		String[] result = new String[resultLength];

		System.arraycopy(original, start, result, 0, resultLength);
		return result;
	}
}
