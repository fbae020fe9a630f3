package com.meltalor.business;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads, writes and decodes serialised values.
 */
public interface ValueCodec {
	/**
	 * Load {@code length} bytes of {@code is} into {@code img}.
	 * @throws IOException if there is an IO error
	 */
	void read(Band img, InputStream is, int length) throws IOException;
	/**
	 * Writes the codec's form of the value; SerialisedValue.encodeTo and toBytes go through this.
	 */
	void write(Band img, OutputStream os) throws IOException;
	Object decodeValue(Band img);
}
