package com.meltalor.util.io;

import java.io.IOException;

/**
 * An exception to be thrown when we cannot connect to a remote server (as
 * opposed to, for example, reading a remote file that has a problem).
 */
public class ConnectionIOException extends HttpStatusException
{
/**
 * Create a <code>ConnectionIOException</code>.
 * 
 * @param cause Cause of this exception.
 */
	public ConnectionIOException( IOException cause )
	{
		// As a HttpStatusException subtype, this is also caught by handlers of HttpStatusException,
		// and hasStatus applies to it.
		super( cause );
	}
}
