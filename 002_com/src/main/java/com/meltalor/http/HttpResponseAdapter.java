/*
 * Presents an Apache HttpResponse as HttpResponse2. It reads the status line and headers on each
 * call and wraps the entity in a new StringBody each time.
 */
package com.meltalor.http;

import org.apache.http.HttpResponse;

public class HttpResponseAdapter implements HttpResponse2 {

	private HttpResponse response;

	public HttpResponseAdapter(HttpResponse response) {
		this.response = response;
	}

	@Override
	public String getHeader(String header) {
		org.apache.http.Header first = response.getFirstHeader(header);
		// Returns null when the response has no header with that name; with repeated headers only
		// the first is returned.
		return first == null ? null : first.getValue();
	}

	/**
	 * Each call wraps the same underlying entity in a new StringBody.
	 */
	@Override
	public StringBody getBody() {
		return new StringBody(response.getEntity());
	}

	@Override
	public int getStatusCode() {
		// Only the numeric code is kept; the reason phrase is dropped.
		return response.getStatusLine().getStatusCode();
	}

}
