/*
 * Immutable result of a check, made of a caption, an ActionCombo level and whether the action may
 * go ahead.
 */
package com.meltalor.ui;

public class MessageResult
{
	private final ActionCombo level;
	private final String text;
	private final boolean allowed;
	
	public MessageResult(String caption, ActionCombo level)
	{
		// Example: level ERROR gives allowed false; any other level, null included, gives true.
		this(caption, level, level != ActionCombo.ERROR);
	}
	
	public MessageResult(String caption, ActionCombo level, boolean allowed)
	{
		this.level = level;
		this.text = caption;
		this.allowed = allowed;
	}
	
	public String getText()
	{
		return this.text;
	}

	public ActionCombo getLevel()
	{
		return this.level;
	}

	public boolean isAllowed()
	{
		return allowed;
	}

	/**
	 * getLevel and isAllowed under the names that the editors' validators call.
	 */
	public ActionCombo getType()
	{
		return this.level;
	}

	public boolean isValid()
	{
		return allowed;
	}
}
