/*
 * A String-keyed map of TransactionCategory values. put and putAll reject null keys and values.
 * find returns null for an absent key.
 */
package com.meltalor.business;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

/** Maps keys to transaction categories */
public class Target {
	private Map entries = new HashMap();
	public TransactionCategory find(String category) {
		// Returns null when the key is absent, including for a null key.
		return (TransactionCategory) entries.get(category);
	}
	/** Merge map into this map. Null keys or values may
	 * not be added to a map. */
	public void putAll(Target map) {
		// Every entry is checked before any is copied, so a null key or value leaves this map
		// unchanged. Existing keys are overwritten.
		for(Iterator i=map.entries.entrySet().iterator();i.hasNext();) {
			 Map.Entry e = (Map.Entry) i.next();
			 Validate.notNull(e.getKey());
			 Validate.notNull(e.getValue());
		}
		// A putAll from the same Target is allowed and leaves the contents as they were.
		entries.putAll(map.entries);
	}
	/** Add a category under the given key */
	public void put(String key, TransactionCategory category) {
		Validate.notNull(key);
		Validate.notNull(category);
		entries.put(key,category);
	}
	/** Number of keys */
	public int size() {
		return entries.size();
	}
	/** Return key-value entries */
	public Set entrySet() {
		// A live view of the map; changes made through it skip the null checks.
		return entries.entrySet();
	}
}
