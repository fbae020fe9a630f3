package com.meltalor.http;

/**
 * Read-only view of a received response: status, headers and body.
 */
public interface HttpResponse2 {

	String getHeader(String header);

	HttpBody getBody();

	int getStatusCode2();

}
