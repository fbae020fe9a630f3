/*
 * A request or response body seen as a stream of bytes plus its reported length.
 */
package com.meltalor.http;

import java.io.IOException;
import java.io.InputStream;

/**
 * In the Apache-backed bodies the length is passed straight through. Apache HttpClient reports a
 * negative length when it is unknown.
 */
public interface Body {

	InputStream openStream() throws IOException;

	long getLength();

	/**
	 * Another name for openStream, with the same result.
	 */
	default InputStream getContent() throws IOException {
		return openStream();
	}

}
