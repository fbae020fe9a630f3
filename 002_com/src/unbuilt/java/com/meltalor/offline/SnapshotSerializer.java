/*
 * Turns a BusinessDocument into a snapshot stream and back. A snapshot starts with a long marker.
 * In the plain form a length-prefixed model serialized with ModelFormat follows. The other form
 * puts a key id and a key version before the length-prefixed encrypted bytes. write only produces
 * the plain form, while read accepts both.
 */
package com.meltalor.offline;

import com.meltalor.business.model.AccountSettings;
import com.meltalor.business.BusinessDocument;
import com.meltalor.business.serializers.ModelFormat;
import com.meltalor.util.io.VersionedObjectInput;
import com.meltalor.util.io.VersionedObjectOutput;
import com.meltalor.util.crypto.CryptoUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.io.output.ByteArrayOutputStream;

public class SnapshotSerializer {

	/**
	 * Header value for snapshots whose payload is encrypted and preceded by a key id and a key
	 * version.
	 */
	public static long compressedMarker = AccountSettings.MARKER_BASE + 8000L;
	public static long plainMarker = AccountSettings.MARKER_BASE + 8001L;

	/**
	 * Writes an unencrypted snapshot to the specified output stream.
	 */
	public static void write(OutputStream outraw, BusinessDocument model)
			throws IOException {
		final DataOutputStream out = new DataOutputStream(outraw);
		out.writeLong(plainMarker);
		byte[] bytes = toBytes(model);
		out.writeInt(bytes.length);
		out.write(bytes);
	}

	/**
	 * SneakyThrows lets an IOException from the versioned writer escape without a throws clause.
	 */
	@SneakyThrows
	private static byte[] toBytes(BusinessDocument model) {
		final ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		try (VersionedObjectOutput out = new VersionedObjectOutput(byteOut)) {
			out.writeObject(new ModelFormat(), model);
		}
		return byteOut.toByteArray();
	}

	/**
	 * Reads a snapshot from the specified input stream, decrypting it with
	 * the first of the given keys that works if it is encrypted. The stream
	 * is closed afterwards.
	 */
	public static BusinessDocument read(InputStream inraw, List<byte[]> keys)
			throws IOException {
		try (DataInputStream in = new DataInputStream(inraw)) {
			// Any marker other than the two known values fails with an IOException that has no
			// message.
			long marker = in.readLong();
			if (marker == compressedMarker) {
				final String keyId = in.readUTF();
				final int keyVersion = in.readInt();
				final byte[] encrypted = readLengthPrefixed(in);
				final byte[] data = decryptWithKeys(encrypted, keyId, keyVersion,
						keys);
				return fromBytes(data);
			} else if (marker == plainMarker) {
				final byte[] data = readLengthPrefixed(in);
				return fromBytes(data);
			} else {
				throw new IOException();
			}
		}
	}

	/**
	 * Reads an int length, then exactly that many bytes in chunks of up to 8192, so a huge bogus
	 * length fails at the end of the stream instead of being allocated up front. For example,
	 * 20000 arrives as 8192, 8192 and 3616 on full reads, and a length of 0 gives an empty array.
	 */
	private static byte[] readLengthPrefixed(DataInputStream in)
			throws IOException {
		final int length = in.readInt();
		if (length < 0) {
			throw new IOException("Invalid snapshot length: " + length);
		}
		final byte[] chunk = new byte[8192];
		final ByteArrayOutputStream buffer = new ByteArrayOutputStream(
				Math.max(1, Math.min(length, chunk.length)));
		int remaining = length;
		while (remaining > 0) {
			final int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
			// A short stream ends with an EOFException rather than returning a truncated payload.
			if (n < 0) {
				throw new EOFException();
			}
			buffer.write(chunk, 0, n);
			remaining -= n;
		}
		return buffer.toByteArray();
	}

	private static BusinessDocument fromBytes(byte[] data) throws IOException {
		try (VersionedObjectInput in = new VersionedObjectInput(
				new ByteArrayInputStream(data))) {
			return (BusinessDocument) in.readVersioned(new ModelFormat());
		}
	}

	/**
	 * Tries the keys in list order and returns the first successful decryption, treating a
	 * RuntimeException as a wrong key. keyId and keyVersion don't choose a key; they only go into
	 * the DecryptionException raised when every key fails or the list is empty.
	 */
	private static byte[] decryptWithKeys(byte[] encrypted, String keyId,
			int keyVersion, List<byte[]> keys) throws DecryptionException {
		for (byte[] key : keys) {
			try {
				return CryptoUtil.decrypt(encrypted, key);
			} catch (RuntimeException e) {
				// Try next key
			}
		}
		throw new DecryptionException(keyId, keyVersion);
	}
}
