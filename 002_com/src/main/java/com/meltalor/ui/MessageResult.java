package com.meltalor.ui;

public class MessageResult
{
	private final MessageLevel level;
	private final String text;
	private final boolean allowed;
	
	/**
	 * Allowed unless the level is ERROR. For example, WARNING gives allowed true.
	 */
	public MessageResult(String caption, MessageLevel level)
	{
		this(caption, level, level != MessageLevel.ERROR);
	}
	
	public MessageResult(String caption, MessageLevel level, boolean allowed)
	{
		this.level = level;
		this.text = caption;
		this.allowed = allowed;
	}
	
	public String getText()
	{
		return this.text;
	}

	public MessageLevel getLevel()
	{
		return this.level;
	}

	public boolean isAllowed()
	{
		return allowed;
	}
}
