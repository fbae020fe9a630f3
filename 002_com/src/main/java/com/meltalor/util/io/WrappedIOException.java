package com.meltalor.util.io;

import java.io.IOException;

/**
 * An exception that wraps an <code>IOException</code>.
 */
public class WrappedIOException extends RuntimeException
{
/**
 * Create a <code>WrappedIOException</code>.
 * 
 * @param cause The <code>IOException</code> that we are wrapping.
 */
	public WrappedIOException( IOException cause )
	{
		// Being unchecked, this lets an IOException cross methods that do not declare it.
		super( cause );
	}
}
