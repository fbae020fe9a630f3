/*
 * Reads and writes per-user cache files named "<loginId>-<index>.bin" in the platform cache
 * directory. Each file holds MAGIC, then a length-prefixed random file key encrypted with the
 * user's crypto key, then a length-prefixed IV, then the AES-CBC ciphertext of a gzip stream.
 * openEncryptedStream and openDecryptedStream mirror each other, so the header order must stay the
 * same in both. writeEntry stores a time, a description and a serialized business file, in that
 * order. Callers must close the returned streams so the gzip trailer and the final cipher block
 * are written.
 */
package com.meltalor.network.cache;

import com.meltalor.Log;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.serialization.BusinessDocumentSerializer;
import com.meltalor.network.auth.User;
import com.meltalor.platform.Platform;
import com.meltalor.util.crypto.Crypto;
import com.meltalor.util.crypto.RandomBytes;
import com.meltalor.util.io.ByteArrayWriter;
import com.meltalor.util.io.ObjectWriter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CacheFiles {

	/**
	 * Any file whose first bytes differ from this value is rejected when it is opened for reading.
	 */
	public static final byte[] MAGIC = "SA_COMPCACHEv1".getBytes();
	
	/**
	 * Creates the directory if it is missing. A failed mkdirs is only printed, and the directory
	 * is returned anyway.
	 */
	public static File getCacheDir() {
		File cacheDir = Platform.getAppDirectories().getCacheDir();
		System.out.println("cache dir="+cacheDir);

		if (!cacheDir.exists()) {
			boolean success = cacheDir.mkdirs();
			System.out.println(success + "creating cache dir="+cacheDir);
		}
		
		return cacheDir;
	}
	
	
	public static File getCacheFile(String loginId, int index) {
		File dir = getCacheDir();
		
		// For example, login id "abc" with index 2 gives "abc-2.bin".
		String fileName = String.format("%s-%d.bin", loginId, index);
		File file = new File(dir, fileName);
		System.out.println(String.format("Cache dir=%s, file=%s", dir, fileName));
		System.out.println("file exists="+file.exists());
		return file;
		
	}



	/**
	 * Reads the header in the same order openEncryptedStream wrote it. It then decrypts the file
	 * key with the user's crypto key and returns a stream that decrypts and then ungzips the rest
	 * of the file.
	 */
	public static InputStream openDecryptedStream(User user, File file) throws IOException {

		try {
			BufferedInputStream fileIn = new BufferedInputStream(new FileInputStream(file));
			DataInputStream dis = new DataInputStream(fileIn);
			
		    byte[] magic = new byte[MAGIC.length];
		    dis.readFully(magic);
		    
			if (!Arrays.equals(MAGIC, magic)) {
			    
				// The file is closed before throwing, so a rejected file is not left open.
				dis.close();
				throw new IOException("Not recognized cache file format: " + new String(magic));
			}
			
			// Each header array is read with a limit of 100, so a damaged length cannot lead to a
			// huge allocation.
			byte[] encryptedKey = ByteArrayWriter.readByteArrayLimited(dis, 100);
			byte[] iv = ByteArrayWriter.readByteArrayLimited(dis, 100);

			byte[] fileKey = Crypto.decrypt(encryptedKey, user.getCryptoKey());

			Cipher fileCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			fileCipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(fileKey, "AES"), new IvParameterSpec(iv));

			// The cipher reads from fileIn directly. DataInputStream does no buffering of its own,
			// so fileIn is already positioned just after the IV.
			CipherInputStream cipherIn = new CipherInputStream(fileIn, fileCipher);
			return new GZIPInputStream(cipherIn);

		} catch (GeneralSecurityException e) {
			// Cipher setup failures here escape as unchecked exceptions, while the writer reports
			// the same kind of failure as an IOException.
			throw new RuntimeException(e);
		}
	}


	/**
	 *  The stream writes 3 things in front of the file data:
	 *  <ul>
	 *  <li>MAGIC - file identifier, and file format</li>
	 *  <li>Random file-key encrypted with user crypto key.</li>
	 *  <li>Random IV, for use in one-go encrypting the rest of the stream.</li>
	 *  </ul>
	 */
	public static OutputStream openEncryptedStream(User user, File file) throws IOException {
		
		try {
			// A 32-byte key gives AES-256, and the 16-byte IV matches the AES block size that CBC
			// requires.
			byte[] fileKey = RandomBytes.generate(32);
			byte[] encFileKey = Crypto.encrypt(fileKey, user.getCryptoKey());

			Cipher fileCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			byte[] iv = RandomBytes.generate(16);

			fileCipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(fileKey, "AES"), new IvParameterSpec(iv));

			BufferedOutputStream fileOut = new BufferedOutputStream(new FileOutputStream(file));
		    DataOutputStream dos = new DataOutputStream(fileOut);
		    
			dos.write(MAGIC);
			
			ByteArrayWriter.writeBytes(dos, encFileKey);
			ByteArrayWriter.writeBytes(dos, iv);

			// dos is flushed but not closed. Closing it would close fileOut, which the cipher
			// stream still writes through.
			dos.flush();

			CipherOutputStream cipherOut = new CipherOutputStream(fileOut, fileCipher);

			// Closing the returned stream writes the gzip trailer, the final padded cipher block
			// and then closes the file.
			return new GZIPOutputStream(cipherOut);

		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}



	
	/**
	 * format is used as the file index, and an existing file is overwritten. Every Throwable is
	 * logged and swallowed, so callers never learn that a write failed.
	 */
	public static void writeEntry(User user, int format, long generationTime, String description, BusinessFile data) {

		try {
			File file = getCacheFile(user.getLoginId(), format);
			if(!file.exists()) {
				boolean success = file.createNewFile();
				System.out.println(success + "file doesn't exist so tried to creating" + file.getAbsolutePath());
			}



			System.out.println("About to open for writing");
			OutputStream stream = CacheFiles.openEncryptedStream(user, file);
	
			// try-with-resources closes the writer. Without that close, the file would be
			// truncated and could not be decrypted. Readers must read the fields in this order:
			// time, description, then the document.
			try (ObjectWriter out = new ObjectWriter(stream)) {
				out.writeLong(generationTime);
				out.writeUTF(description);
				out.writeObject(new BusinessDocumentSerializer(), data);
	
				Log.info("Cache file is written to "+file);
			}

		} catch (Throwable e) {
			Log.info("Failed to write to cache file", e);
		}
	}

}
