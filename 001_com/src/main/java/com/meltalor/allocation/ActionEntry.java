/*
 * Base for allocation actions, exposing their title, type and description.
 */
package com.meltalor.allocation;

public abstract class ActionEntry
{
	public abstract String getTitle();
	
	public abstract ActionType getType();

	public abstract String getDescription();
}
