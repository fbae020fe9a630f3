/*
 * Lets a codec work with a typed value: readFrom and writeTo do the work while read and write only
 * adapt. The cast in write is unchecked, so a value of the wrong type fails with
 * ClassCastException once the implementing writeTo is reached.
 */
package com.meltalor.business.history.serialization;

import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;

/**
 * A codec written against its value type: readFrom and writeTo carry the work, and the untyped
 * read and write of the stream contract hand over to them.
 */
public interface Codec<T> extends com.meltalor.business.serialization.Codec
{
	T readFrom( ObjectReader in, int version ) throws IOException;

	void writeTo( ObjectWriter out, T value ) throws IOException;

	@Override
	default Object read( ObjectReader in, int version ) throws IOException
	{
		return readFrom( in, version );
	}

	@Override
	@SuppressWarnings( "unchecked" )
	default void write( ObjectWriter out, Object value ) throws IOException
	{
		writeTo( out, (T) value );
	}
}
