package com.meltalor.util.io;

import java.io.IOException;

/**
 * An interface for classes that can write objects to a
 * <code>ObjectWriter</code>.
 */
public interface Serializer
{
/**
 * Write an object to the versioned object output stream.
 * 
 * @param out
 *            The output stream that we write to.
 * @param object
 *            The object to write to the output stream.
 */
	public void write( ObjectWriter out, Object object )
			throws IOException;
	
/**
 * Get the version id that this writer writes to the output stream.
 * 
 * @return The version id that this writer writes to the output stream.
 */
	public int getTypeId();
	
/**
 * Get the class that this writer can write to the output stream.
 * 
 * @return The class that this writer can write to the output stream.
 */
	public Class getValueClass();
}
