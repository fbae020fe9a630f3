/*
 * Reads or discards the content of a response body, so a caller can release it.
 */
package com.meltalor.http;

import java.io.IOException;

/**
 * consumeQuietly declares no IOException, unlike the other methods, so it can run in cleanup
 * paths.
 */
public interface Gateway {

	/**
	 * Swallows failures, for use in finally blocks.
	 */
	void consumeQuietly(Body entity);

	void consume(Body httpEntity) throws IOException;

	String readString(Body entity) throws IOException;

	byte[] readBytes(Body response) throws IOException;

}
