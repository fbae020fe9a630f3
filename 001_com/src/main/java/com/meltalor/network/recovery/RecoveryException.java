/*
 * Checked failure of a recovery attempt, optionally wrapping the underlying cause.
 */
package com.meltalor.network.recovery;

public class RecoveryException extends Exception {

	public RecoveryException() {
		super();
	}

	public RecoveryException(Throwable cause) {
		super(cause);
	}

}
