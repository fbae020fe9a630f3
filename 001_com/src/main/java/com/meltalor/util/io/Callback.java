package com.meltalor.util.io;

/**
 * One recorded change to the data that a DataSource holds. The source stores the callback through
 * its serializer before it applies it, so the change can be replayed on a copy read back later.
 */
public interface Callback<T>
{
	/**
	 * Applies the change to the data.
	 * 
	 * @return Whatever the change gives back to its caller, or null.
	 */
	public Object apply( T data );
}
