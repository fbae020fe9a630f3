/*
 * Declares a store that owns one company's data object and sends each change through execute, so
 * the change is recorded before it touches the data. setEditing has a default that does nothing,
 * so only shared sources need to override it.
 */
package com.meltalor.util.io;

import java.io.IOException;

/**
 * Holds the data of one open company and runs every change to it as a callback, which the source
 * first records (in a file, in the offline store or on the server) and then applies.
 */
public interface DataSource
{
	/**
	 * The live data object that the callbacks passed to execute act on.
	 */
	public Object getData();

	/**
	 * Records the callback through the serializer and then applies it to the data.
	 * 
	 * @return What the callback returned.
	 */
	public Object execute( Callback callback, Serializer serializer ) throws IOException;

	/**
	 * Closes the source. With forceFlush the data is saved whole first.
	 */
	public void finish( boolean forceFlush ) throws IOException;

	/**
	 * Marks that an edit is in progress. A source that nobody else writes to needs no lock, so the
	 * default does nothing.
	 */
	public default void setEditing( boolean editing ) throws IOException
	{
	}
}
