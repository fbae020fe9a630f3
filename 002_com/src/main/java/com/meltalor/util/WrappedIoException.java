/*
 * Carries any Throwable as an IOException. The cause is kept in a field and returned by getCause,
 * and the message is null.
 */
package com.meltalor.util;

import java.io.IOException;

public class WrappedIoException extends IOException {
	private final Throwable cause;

	public WrappedIoException(Throwable cause) {
		this.cause = cause;
	}

	@Override
	public Throwable getCause() {
		return cause;
	}

}
