package com.meltalor.util.io;

import java.io.IOException;

/**
 * A class that holds an object and can provide it when required.
 */
public interface ObjectCodec
{
/**
 * Sets whether we flush the information out to disk as we run low on memory.
 * 
 * @param autoFlush
 *            True if we can flush out to disk.
 */
	public void setAutoFlush( boolean autoFlush ) throws IOException;
	
/**
 * Get the object that we have.
 * 
 * @return The object that we have.
 */
	public Object getObject( );

	/**
	 * Unlike getObject, this may throw IOException.
	 */
	public Object readObject( ValueTransformer transformer,
			Serializer postDateWriter ) throws IOException;
}
