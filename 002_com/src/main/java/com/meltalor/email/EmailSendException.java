package com.meltalor.email;

/**
 * Thrown by EmailClient.send when the server answers with status 467. It carries the server's
 * message.
 */
public class EmailSendException extends Exception {
	public EmailSendException() {}

	public EmailSendException(String message) {
		super(message);
	}
}
