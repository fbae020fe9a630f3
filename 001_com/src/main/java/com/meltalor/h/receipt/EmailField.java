/*
 * Keys of the map that getEmailTemplate returns, each mapped to that field's text.
 */
package com.meltalor.h.receipt;

/**
 * The parts of an email that a report fills in when it is sent as an attachment.
 */
public enum EmailField {
	TO,
	SUBJECT,
	BODY
}
