/*
 * An unchecked exception with an optional cause; the no-argument form leaves both the message and
 * the cause null.
 */
package com.meltalor.util.io;

/**
 * A runtime exception that may wrap another <code>Throwable</code>.
 */
public class ReplayException extends RuntimeException
{
	/**
	 * This constructor leaves the cause null.
	 */
	public ReplayException() {}
	
	public ReplayException( Throwable cause )
	{
		super( cause );
	}
}
