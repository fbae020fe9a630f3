package com.meltalor.network;

import com.meltalor.http.Marker;

import java.io.IOException;

/**
 * Marker keeps BaseNetClient from retrying server HTTP errors, and NetworkError maps their status
 * codes.
 */
public class HttpResponseException extends IOException implements Marker {

	private final int statusCode;

	public HttpResponseException(int statusCode, String msg) {
		super(msg);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return this.statusCode;
	}
}
