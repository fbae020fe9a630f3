package com.meltalor.util.io;

import java.io.IOException;

/**
 * An interface for classes that can write objects to a
 * <code>VersionedObjectOutput</code>.
 */
public interface VersionedObjectWriter
{
/**
 * Write an object to the versioned object output stream.
 * 
 * @param out
 *            The output stream that we write to.
 * @param object
 *            The object to write to the output stream.
 */
	public void write( VersionedObjectOutput out, Object object )
			throws IOException;
	
/**
 * Get the version id that this writer writes to the output stream.
 * 
 * @return The version id that this writer writes to the output stream.
 */
	public int getVersionId();
	
/**
 * Get the class that this writer can write to the output stream.
 * 
 * @return The class that this writer can write to the output stream.
 */
	public Class getObjectClass();
}
