/*
 * Decodes Base64 with the MIME decoder, which skips line breaks and any other character outside
 * the Base64 alphabet.
 */
package com.meltalor.util.crypto;

import java.util.Base64;

/**
 * Base64 text as sent in signatures, line breaks allowed.
 */
public class Base64Codec {

	public static byte[] decode(String text) {
		return Base64.getMimeDecoder().decode(text);
	}
}
