/*
 * A checked exception for a rejected duplicate send, with an optional message.
 */
package com.meltalor.email;

/**
 * Thrown by EmailService.sendEmail when the server answers with status 467. It carries the server's
 * message.
 */
public class DuplicateEmailException extends Exception {
	/**
	 * Leaves the message null.
	 */
	public DuplicateEmailException() {}

	public DuplicateEmailException(String message) {
		super(message);
	}
}
