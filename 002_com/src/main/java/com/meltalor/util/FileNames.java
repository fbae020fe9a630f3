/*
 * Small helpers for files and streams: removing illegal characters from names, copying a stream in
 * 16384-byte chunks, reading a stream into a byte array, and deleting recursively.
 */
package com.meltalor.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileNames {

    // Removes the characters that are illegal in file names: \ / : * ? " | < >
	public static String sanitize(String name) {
		return name.replaceAll("[\\\\/:*?\"|<>]", "");
	}

	/**
	 * Neither stream is closed here; the caller owns both.
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[16384];
		int len;
		while ((len = in.read(buf)) != -1)
			out.write(buf, 0, len);
	}

	public static void deleteRecursively(File file) throws FileNotFoundException {
		if (!file.exists())
			return;
		
		// Children are deleted before their directory, because File.delete fails on a directory
		// that is not empty. The first failure throws FileNotFoundException and leaves the rest in
		// place; a missing file is skipped without error.
		if (file.isDirectory())
			for (File f : file.listFiles())
				deleteRecursively(f);
		if (!file.delete())
			throw new FileNotFoundException("Failed to delete file: " + file);
	}
	
	public static byte[] readAllBytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		return out.toByteArray();
	}
}
