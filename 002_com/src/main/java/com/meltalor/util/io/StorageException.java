/*
 * An unchecked exception tagged with a required ErrorType, built around either an SQLException
 * cause or a plain message. Callers read the public final type field to tell one failure from
 * another.
 */
package com.meltalor.util.io;

import java.sql.SQLException;

import org.apache.commons.lang.Validate;

/**
 * An exception to be thrown when a problem occurs opening or reading from a
 * file.
 */
public class StorageException extends RuntimeException
{
	/**
	 * The status of the file.
	 */
	public final ErrorType type;
	
/**
 * Create a <code>StorageException</code>.
 * 
 * @param status The cause of the failure.
 * @param cause Cause of this exception.
 */
	public StorageException( ErrorType status, SQLException cause )
	{
		// With a cause, getMessage() returns the cause's toString(), as
		// RuntimeException(Throwable) does.
		super( cause );
		// The status is required; a null status is rejected with IllegalArgumentException once the
		// superclass part is built.
		Validate.notNull( status );
		this.type = status;
	}

/**
	 * Create a <code>StorageException</code>.
	 * 
	 * @param status The cause of the failure.
	 * @param message An error message.
	 */
	public StorageException( ErrorType status, String message )
	{
		super( message );
		// The same rule applies here: the status must not be null.
		Validate.notNull( status );
		this.type = status;
	}
}
