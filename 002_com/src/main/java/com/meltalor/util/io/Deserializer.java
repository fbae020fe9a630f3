package com.meltalor.util.io;

import java.io.IOException;

/**
 * An interface for classes that can read objects from a
 * <code>ObjectReader</code>.
 */
public interface Deserializer
{
/**
 * Read an object from the versioned object input stream.
 * 
 * @param in
 *            The input stream that we read from.
 * @param version
 *            The id of the version that we are reading.
 * @return Whatever was read from the versioned object stream.
 */
	public Object read( ObjectReader in, int version )
			throws IOException;
	
/**
 * Get the version ids that this object can read from the input stream.
 * 
 * @return The version ids that this object can read from the input stream.
 */
	public int[] getTypeIds();
}
