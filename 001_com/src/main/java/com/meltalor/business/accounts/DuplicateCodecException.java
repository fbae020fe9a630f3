/*
 * Signals a uniqueness clash; as an unchecked IllegalArgumentException it needs no throws clause.
 */
package com.meltalor.business.accounts;

/**
 * Thrown when a name or code that must be unique is already taken.
 */
public class DuplicateCodecException extends IllegalArgumentException {

	public DuplicateCodecException(String message) {
		super(message);
	}
}
