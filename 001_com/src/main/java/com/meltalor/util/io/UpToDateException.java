/*
 * Unchecked, and carries a message that explains which state was already current.
 */
package com.meltalor.util.io;

/**
 * An exception to be thrown when a newer state is asked for but we already hold
 * the most recent one.
 */
public class UpToDateException extends RuntimeException
{
	public UpToDateException( String message )
	{
		super( message );
	}
}
