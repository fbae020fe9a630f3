/*
 * Round-trips data through Crypto with keys derived from a password or drawn at random, checks
 * that decrypt throws on a wrong key or changed bytes, and opens Crypto2.wrap output with an RSA
 * private key.
 */
package com.meltalor.util.crypto;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import org.junit.jupiter.api.Test;

class CryptoTest {

	private final byte[] data = "company data".getBytes(StandardCharsets.UTF_8);

	@Test
	void dataEncryptedUnderAKeyDerivedFromAPasswordComesBack() {
		byte[] salt = RandomBytes.generate(16);
		byte[] key = Crypto.transform("secret".getBytes(StandardCharsets.UTF_8), salt);
		// transform must give the same key for the same password and salt, or a key could not be
		// derived again to decrypt.
		assertArrayEquals(key, Crypto.transform("secret".getBytes(StandardCharsets.UTF_8), salt));

		assertArrayEquals(data, Crypto.decrypt(Crypto.encrypt(data, key), key));
	}

	@Test
	void aWrongKeyOrAlteredBytesAreRefused() {
		byte[] key = RandomBytes.generate(32);
		byte[] sealed = Crypto.encrypt(data, key);

		assertThrows(RuntimeException.class, () -> Crypto.decrypt(sealed, RandomBytes.generate(32)));
		// Flipping one bit of the last byte must make decrypt throw rather than return altered
		// data.
		sealed[sealed.length - 1] ^= 1;
		assertThrows(RuntimeException.class, () -> Crypto.decrypt(sealed, key));
	}

	@Test
	void wrappedDataOpensWithThePrivateKey() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair pair = generator.generateKeyPair();

		DataInputStream in = new DataInputStream(new ByteArrayInputStream(Crypto2.wrap(data, pair.getPublic().getEncoded())));
		// The wrapped output is read as a 4-byte length, that many bytes of RSA-wrapped key, then
		// the encrypted data, which decrypts under the unwrapped key.
		byte[] wrappedKey = new byte[in.readInt()];
		in.readFully(wrappedKey);
		Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
		rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
		assertArrayEquals(data, Crypto.decrypt(in.readAllBytes(), rsa.doFinal(wrappedKey)));
	}
}
