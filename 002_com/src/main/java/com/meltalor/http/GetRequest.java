/*
 * A mutable request handle with headers, a URI and a reset. The defaults give extra names to these
 * methods, so that parameters, release and close all map onto setHeader and reset.
 */
package com.meltalor.http;

import java.net.URI;

/**
 * Request handle used across the client. Apache-backed instances are HttpRequestWrapper, which exposes
 * the underlying request.
 */
public interface GetRequest {

	void setHeader(String key, String value);

	void reset();

	void addHeader(String key, String value);

	URI getUri();

	/**
	 * The names the client code uses: a parameter travels as a header, and releasing a request
	 * resets it.
	 */
	default void addParameter(String key, String value) {
		// Replaces any earlier value for the same key.
		setHeader(key, value);
	}

	default void addParam(String key, String value) {
		setHeader(key, value);
	}

	default void release() {
		reset();
	}

	/**
	 * Does the same as release; neither one frees anything beyond what reset does.
	 */
	default void close() {
		reset();
	}

	default URI getUrl() {
		return getUri();
	}

}
