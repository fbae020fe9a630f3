/*
 * Stores a company as one block in a stream and reads it back. writeCompany always emits the plain
 * layout: a long marker, an int byte count, then the serialized company. readCompany also accepts
 * an encrypted layout, where the marker is followed by an algorithm OID string and an iteration
 * count before the sized block, and those bytes are decrypted by trying the supplied keys in turn.
 */
package com.meltalor.offline;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.history.Workspace;
import com.meltalor.business.serialization.BusinessDocumentSerializer;
import com.meltalor.util.crypto.Crypto;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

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

public class CompanyFile
{
	public static long encryptedMarker = Workspace.MARKER_BASE+8000L;
	public static long plainMarker = Workspace.MARKER_BASE+8001L;
	
	public static void writeCompany(OutputStream out, BusinessFile company) throws IOException {
		DataOutputStream dout = new DataOutputStream(out);
		dout.writeLong(plainMarker);
		// Serialized into memory first so that its length can be written ahead of the bytes.
		byte[] rawData = serializeCompany(company);
		dout.writeInt(rawData.length);
		dout.write(rawData);
	}
	
	@SneakyThrows
	private static byte[] serializeCompany(BusinessFile company) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try (ObjectWriter oout = new ObjectWriter(baos)) {
			oout.write(new BusinessDocumentSerializer(), company);
		}
		return baos.toByteArray();
	}
	
	public static BusinessFile readCompany(InputStream in, List<byte[]> keys) throws IOException {
		// Closing the DataInputStream here also closes the caller's stream.
		try (DataInputStream din = new DataInputStream(in)) {
			long marker = din.readLong();
			byte[] array;
			if (marker==encryptedMarker) {
				String algOid = din.readUTF();
				int keyIterations = din.readInt();
				array = readSizedBlock(din);
				byte[] plain = decryptWithKeys(array, algOid, keyIterations, keys);
				return deserializeCompany(plain);
			}else if (marker==plainMarker) {
				array = readSizedBlock(din);
				return deserializeCompany(array);
			}else {
				throw new IOException();
			}
		}
	}
	
	/**
	 * Reads in chunks of at most 8192 bytes because read may return fewer bytes than asked for; a
	 * length of 20000 takes reads of 8192, 8192 and 3616 when each read fills. A negative length
	 * or an early end of stream throws, and a length of zero yields an empty array.
	 */
	private static byte[] readSizedBlock(DataInputStream din) throws IOException {
		int length = din.readInt();
		if (length < 0) {
			throw new IOException("Invalid block length: " + length);
		}
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		int remaining = length;
		while (remaining > 0) {
			int n = din.read(chunk, 0, Math.min(chunk.length, remaining));
			if (n < 0) {
				throw new EOFException();
			}
			buffer.write(chunk, 0, n);
			remaining -= n;
		}
		return buffer.toByteArray();
	}
	
	private static BusinessFile deserializeCompany(byte[] plain) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(plain);
		try(ObjectReader oin = new ObjectReader(bais)) {
			return (BusinessFile) oin.read(new BusinessDocumentSerializer());
		}
	}
	
	/**
	 * Keys are tried in list order, and the first one whose decryption does not throw a
	 * RuntimeException wins; an empty list, or every key failing, gives a DecryptionException
	 * carrying the OID and iteration count.
	 */
	private static byte[] decryptWithKeys(byte[] cypherText, String algOid, int keyIterations, List<byte[]> keys) throws DecryptionException {
		for(byte[] key : keys) {
			try {
				return Crypto.decrypt(cypherText, key);
			} catch (RuntimeException e) {
				//Couldn't decrypt with this key.
			}
		}
		throw new DecryptionException(algOid, keyIterations);
	}
}
