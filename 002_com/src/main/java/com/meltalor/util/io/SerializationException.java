/*
 * Unchecked exception, so it can be thrown without a throws clause.
 */
package com.meltalor.util.io;

public class SerializationException extends RuntimeException
{
	public SerializationException() {}
	
	public SerializationException( String message )
	{
		super( message );
	}
}
