/*
 * Captures a reader, a source and a version so that the read runs later, when call is invoked,
 * rather than at construction.
 */
package com.meltalor.util.io;

import com.meltalor.util.IoSupplier;

import java.io.IOException;

class DeferredVersionedRead implements IoSupplier {
	final Deserializer reader;
	final int version;
	final ObjectReader input;

	DeferredVersionedRead( ObjectReader input, Deserializer reader, int version ) {
		this.input = input;
		this.reader = reader;
		this.version = version;
	}

	@Override
	public Object call() throws IOException {
		return reader.read( input, version );
	}
}
