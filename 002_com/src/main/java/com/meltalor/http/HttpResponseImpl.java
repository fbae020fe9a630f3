package com.meltalor.http;

import org.apache.http.HttpResponse;

public class HttpResponseImpl implements HttpResponse2 {

	private HttpResponse response;

	public HttpResponseImpl(HttpResponse response) {
		this.response = response;
	}

	@Override
	public String getHeader(String header) {
		return response.getFirstHeader(header).getValue();
	}

	/**
	 * Each call wraps the same underlying entity in a new HttpEntityBody.
	 */
	@Override
	public HttpEntityBody getBody() {
		return new HttpEntityBody(response.getEntity());
	}

	@Override
	public int getStatusCode2() {
		return response.getStatusLine().getStatusCode();
	}

}
