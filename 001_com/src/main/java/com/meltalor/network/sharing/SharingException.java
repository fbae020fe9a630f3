/*
 * Checked exception signalling that a sharing code could not be accepted.
 */
package com.meltalor.network.sharing;

public class SharingException extends Exception {

	public SharingException() {
		super();
	}
	
	public SharingException(Throwable cause) {
		super(cause);
	}
}
