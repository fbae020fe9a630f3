/*
 * An IOException that also keeps the HTTP status code, so callers can act on the number as well as
 * the text.
 */
package com.meltalor.network;

import com.meltalor.http.HttpException;

import java.io.IOException;

/**
 * HttpException keeps BaseNetClient from retrying server HTTP errors, and NetworkError maps their status
 * codes.
 */
public class ErrorCodeException extends IOException implements HttpException {

	private final int statusCode;

	public ErrorCodeException(int statusCode, String msg) {
		super(msg);
		this.statusCode = statusCode;
	}

	/**
	 * The status code passed to the constructor, unchanged.
	 */
	public int getCode() {
		return this.statusCode;
	}
}
