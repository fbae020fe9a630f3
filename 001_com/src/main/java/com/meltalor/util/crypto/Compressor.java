/*
 * Gzips a byte array wholly in memory, for callers such as ArchiveWriter before the data is
 * encrypted.
 */
package com.meltalor.util.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip compression of data before it is encrypted or sent.
 */
public class Compressor {

	public static byte[] compress(byte[] data) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
			out.write(data);
		} catch (IOException e) {
			// A byte array stream does not fail
			throw new RuntimeException(e);
		}
		// The try block has closed the gzip stream by now, which writes its trailer; bytes taken
		// before that would be an incomplete gzip stream.
		return bytes.toByteArray();
	}
}
