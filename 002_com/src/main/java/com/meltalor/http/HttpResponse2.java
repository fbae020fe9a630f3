package com.meltalor.http;

/**
 * Read-only view of a received response: status, headers and body.
 */
public interface HttpResponse2 {

	String getHeader(String header);

	Body getBody();

	int getStatusCode();

	/**
	 * getBody under the names the client code uses.
	 */
	default Body body() {
		return getBody();
	}

	default Body getEntity() {
		return getBody();
	}

}
