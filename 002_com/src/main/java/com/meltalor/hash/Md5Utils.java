/*
 * Produces lowercase hex MD5 digests, either of raw bytes or of two hex strings decoded and joined
 * as binary.
 */
package com.meltalor.hash;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

public class Md5Utils {

	public static String md5Hex(byte[] data) {
		return Hex.encodeHexString(DigestUtils.md5(data));
	}

	public static String md5OfHexHalves(String s1, String s2) {
		try {
			byte[] bytes = new byte[32];
			byte[] b1 = Hex.decodeHex(s1.toCharArray());
			byte[] b2 = Hex.decodeHex(s2.toCharArray());
			// Only the first 16 bytes of each half are hashed; a half that decodes to fewer than
			// 16 bytes makes arraycopy throw.
			System.arraycopy(b1, 0, bytes, 0, 16);
			System.arraycopy(b2, 0, bytes, 16, 16);
			return Hex.encodeHexString(DigestUtils.md5(bytes));
		} catch (DecoderException e) {
			throw new IllegalArgumentException(e);
		}
	}

}
