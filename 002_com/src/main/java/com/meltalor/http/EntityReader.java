package com.meltalor.http;

import java.io.IOException;

/**
 * consumeQuietly declares no IOException, unlike the other methods, so it can run in cleanup
 * paths.
 */
public interface EntityReader {

	void consumeQuietly(HttpBody entity);

	void consume(HttpBody httpEntity) throws IOException;

	String readString(HttpBody entity) throws IOException;

	byte[] readBytes(HttpBody response) throws IOException;

}
