/*
 * Maps each class to one registered ValueConsumer, found by exact class.
 */
package com.meltalor.ui;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class DialogRegistry
{
	private final Map entries;

	public DialogRegistry()
	{
		this.entries = new HashMap();
	}

	/**
	 * Validate.notNull throws IllegalArgumentException at the first listed class that has no
	 * consumer.
	 */
	public void requireAll(Class ... classes)
	{
		for(Class type : classes)
			Validate.notNull(get(type));
	}

	public ValueConsumer get(Class type)
	{
		return (ValueConsumer)this.entries.get(type);
	}

	public void register(Class type, ValueConsumer action)
	{
		// Registering the same class again replaces the earlier consumer.
		this.entries.put(type, action);
	}
}
