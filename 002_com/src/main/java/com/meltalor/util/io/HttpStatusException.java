/*
 * Wraps an IOException in an unchecked exception so it can pass through methods that declare no
 * IOException. Since the cause is always an IOException, getCause and getIOException both return
 * it, and hasStatus compares the code carried by an ErrorCodeException cause.
 */
package com.meltalor.util.io;

import com.meltalor.network.ErrorCodeException;

import java.io.IOException;

import org.apache.commons.lang.Validate;

/**
 * An exception that is thrown when we can detect that it is a result of
 * network activity.
 */
public class HttpStatusException extends RuntimeException
{
/**
 * Create a <code>HttpStatusException</code>
 * 
 * @param cause Cause of this exception.
 */
	public HttpStatusException( IOException cause )
	{
		super( cause );
		// A null cause is rejected with IllegalArgumentException, so the cause of any constructed
		// instance is always an IOException.
		Validate.notNull( cause );
	}

/**
	 * Return the <code>IOException</code> that caused this.
	 * 
	 * @return The I/O exception that caused us to be thrown.
	 */
	public synchronized IOException getIOException()
	{
		return (IOException) super.getCause();
	}

	/**
	 * Check whether our network exception has a particular error code.
	 * 
	 * @param statusCode The error code to look for.
	 */
	public boolean hasStatus( int statusCode )
	{
		// For example, an ErrorCodeException cause with code 404 gives true for hasStatus(404) and
		// false for hasStatus(500).
		IOException cause = getIOException();
		
		// Only an ErrorCodeException cause carries a status code; any other cause gives false.
		return cause != null
				&& cause instanceof ErrorCodeException
				&& ( (ErrorCodeException) cause ).getCode() == statusCode;
	}
	
// Overrides of getCause()
	@Override
	public Throwable getCause()
	{
		// Routing getCause through the typed getter keeps both views of the cause identical.
		return getIOException();
	}
}
