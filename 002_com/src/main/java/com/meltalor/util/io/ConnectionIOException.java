package com.meltalor.util.io;

import java.io.IOException;

/**
 * An exception to be thrown when we cannot connect to a remote server (as
 * opposed to, for example, reading a remote file that has a problem).
 */
public class ConnectionIOException extends NetworkIOException
{
/**
 * Create a <code>ConnectionIOException</code>.
 * 
 * @param cause Cause of this exception.
 */
	public ConnectionIOException( IOException cause )
	{
		// As a NetworkIOException subtype, this is also caught by handlers of NetworkIOException,
		// and hasErrorCode applies to it.
		super( cause );
	}
}
