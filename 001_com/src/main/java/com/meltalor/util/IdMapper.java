/*
 * A single map, shared by all callers for the life of the class, holds the numbers. A new id gets
 * the map's size plus one, so the numbers stay consecutive, since nothing removes entries.
 */
package com.meltalor.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives exported rows their own numbers in place of the internal ids: the first id asked for gets
 * 1, the next new one 2, and so on, and an id asked for again gets the number it had.
 */
public class IdMapper {

	private static final Map numbers = new HashMap();

	/**
	 * Synchronised on the class, so two threads cannot hand out the same number. Example: idOf(42)
	 * gives 1, idOf(7) gives 2, and idOf(42) again gives 1.
	 */
	public static synchronized int idOf(int id) {
		Integer key = new Integer(id);
		Integer number = (Integer) numbers.get(key);
		if (number == null) {
			number = new Integer(numbers.size() + 1);
			numbers.put(key, number);
		}
		return number.intValue();
	}
}
