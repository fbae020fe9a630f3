/*
 * An ActionEntry of type INVALID_ACTION that shows the given message as its title and has no
 * description.
 */
package com.meltalor.allocation;

public class InvalidActionResult extends ActionEntry
{
	private String message;
	
	public InvalidActionResult (String message)
	{
		this.message = message;
	}

	@Override
	public String getTitle ()
	{
		return message;
	}

	@Override
	public ActionType getType ()
	{
		return ActionType.INVALID_ACTION;
	}

	@Override
	public String getDescription ()
	{
		return null;
	}
}
