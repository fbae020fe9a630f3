/*
 * Wraps an Apache request and forwards header, reset and URI calls straight to it.
 */
package com.meltalor.http;

import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;

import java.net.URI;

/**
 * Adapts an Apache request to GetRequest. getRequest hands the wrapped object to code that
 * executes it.
 */
public class HttpRequestWrapper implements GetRequest {

	/**
	 * Package-visible, so subclasses such as HttpPostImpl can cast it to the concrete method.
	 */
	HttpRequestBase request;

	public HttpRequestWrapper(HttpRequestBase request) {
		this.request = request;
	}

	@Override
	public void setHeader(String key, String value) {
		request.setHeader(key, value);
	}

	/**
	 * Returns the wrapped object itself, not a copy, so changes made through either view show in
	 * both.
	 */
	public HttpUriRequest getRequest() {
		return request;
	}

	@Override
	public void reset() {
		// Apache's reset aborts any execution in progress and clears the request for reuse.
		request.reset();
	}

	@Override
	public void addHeader(String key, String value) {
		// Uses setHeader, so an existing value for the key is replaced, not appended.
		request.setHeader(key, value);
	}

	@Override
	public URI getUri() {
		// The URI given when the request was built.
		return request.getURI();
	}

}
