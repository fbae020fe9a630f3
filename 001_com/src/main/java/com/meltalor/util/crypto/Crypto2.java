/*
 * Hybrid encryption: a fresh random AES-256 key encrypts the data through Crypto.encrypt, and that
 * key is itself encrypted with RSA/OAEP under the given public key. Reading it back needs the
 * matching private key to recover the AES key, then Crypto.decrypt of the rest.
 */
package com.meltalor.util.crypto;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts data so that only the holder of the private key that matches a public key can read it.
 * The public key comes as X.509 (DER) bytes.
 * <p>
 * Layout: int length, the RSA/OAEP encrypted fresh AES-256 key, then the data encrypted under that
 * key by {@link Crypto#encrypt(byte[], byte[])}.
 */
public class Crypto2 {

	public static byte[] wrap(byte[] data, byte[] publicKey) {
		// A new key on every call, so no key and nonce pair is ever used for two messages.
		byte[] key = RandomBytes.generate(32);
		try {
			PublicKey rsaKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey));
			Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, rsaKey);
			// OAEP with SHA-256 fits at most the modulus size minus 66 bytes (190 for a 2048-bit
			// key), so the 32-byte key always fits.
			byte[] wrappedKey = cipher.doFinal(key);

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			// The wrapped key is as long as the RSA modulus, e.g. 256 bytes for 2048 bits; this
			// four-byte big-endian prefix lets a reader split it from the encrypted data.
			out.writeInt(wrappedKey.length);
			out.write(wrappedKey);
			out.write(Crypto.encrypt(data, key));
			out.close();
			return bytes.toByteArray();
		} catch (GeneralSecurityException | IOException e) {
			throw new RuntimeException(e);
		}
	}
}
