/*
 * Unchecked, so callers need not declare it; the message is fixed and takes no arguments.
 */
package com.meltalor.email;

/**
 * Thrown by EmailService.sendEmail when the compressed message is over the server's limit.
 */
public class MessageTooLargeException extends RuntimeException {
	public MessageTooLargeException() {
		super("This email is too large to send. Its attachments must come to less than 5 MB.");
	}
}
