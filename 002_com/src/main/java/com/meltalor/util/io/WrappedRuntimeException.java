package com.meltalor.util.io;

/**
 * A runtime exception that may wrap another <code>Throwable</code>.
 */
public class WrappedRuntimeException extends RuntimeException
{
	/**
	 * This constructor leaves the cause null.
	 */
	public WrappedRuntimeException() {}
	
	public WrappedRuntimeException( Throwable cause )
	{
		super( cause );
	}
}
