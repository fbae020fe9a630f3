/*
 * A GetRequest that can also take a body and a timeout.
 */
package com.meltalor.http;

/**
 * Request that can carry a body and a per-request timeout.
 */
public interface HttpPost extends GetRequest {

	void setEntity(Body httpBody);

	void setTimeout(int timeout);

	default void setBody(Body body) {
		setEntity(body);
	}

}
