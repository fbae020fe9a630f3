/*
 * Being an IOException, it passes through the throws clause of Importer2.parse, so callers that
 * catch IOException also catch malformed statements.
 */
package com.meltalor.util.importer;

import java.io.IOException;

/**
 * The file is not a statement of the expected format; the message says what is wrong.
 */
public class ImportFormatException extends IOException {

	public ImportFormatException(String message) {
		super(message);
	}
}
