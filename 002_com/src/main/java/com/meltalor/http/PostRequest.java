package com.meltalor.http;

/**
 * Request that can carry a body and a per-request timeout.
 */
public interface PostRequest extends HttpRequest {

	void setEntity(HttpBody httpBody);

	void setTimeout(int timeout);

}
