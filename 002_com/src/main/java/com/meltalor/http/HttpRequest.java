package com.meltalor.http;

import java.net.URI;

/**
 * Request handle used across the client. Apache-backed instances are RequestWrapper, which exposes
 * the underlying request.
 */
public interface HttpRequest {

	void setHeader(String key, String value);

	void reset();

	void addHeader(String key, String value);

	URI getUri();

}
