/*
 * Unchecked exception carrying either an IOException cause or a text message.
 */
package com.meltalor.network;

import java.io.IOException;

public class NetworkException extends RuntimeException {

	public NetworkException(IOException e) {
		super(e);
	}

	public NetworkException(String e) {
		super(e);
	}
}
