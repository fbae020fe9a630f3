/*
 * Hashes text with MD5 through Md5Utils; equal strings always give equal results, whatever the
 * platform charset.
 */
package com.meltalor.util;

import com.meltalor.hash.Md5Utils;

import java.nio.charset.StandardCharsets;

public class HashUtil {

	/**
	 * MD5 of the text's UTF-8 bytes, as 32 lowercase hex characters.
	 */
	public static String hash(String text) {
		return Md5Utils.md5Hex(text.getBytes(StandardCharsets.UTF_8));
	}
}
