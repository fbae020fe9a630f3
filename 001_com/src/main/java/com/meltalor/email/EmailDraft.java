/*
 * Plain holder with public, mutable fields and no checks; the key is kept as raw bytes.
 */
package com.meltalor.email;

/**
 * A validated sender address as the server knows it: its entry number in the user's list and the
 * key that proves it. EmailService.sendEmail sends both with every message.
 */
public class EmailDraft {
	public int entryNum;
	public byte[] validationKey;
}
