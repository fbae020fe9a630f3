/*
 * Provides AES/GCM encryption of bytes and booleans, a PBKDF2-style key derivation, constant-time
 * comparison and random bytes. setHooks calls init, which sets the crypto.policy property to
 * unlimited, then installs the providers found through the application's class loader. encrypt and
 * decrypt both go through run, which builds a fresh Cipher on every call, so no cipher state is
 * shared between calls or threads.
 */
package com.meltalor.util.crypto;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.Security;
import java.util.ServiceLoader;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric encryption of data under 128- or 256-bit AES keys, and the derivation of such keys from
 * a password and salt.
 * <p>
 * encrypt gives a random 12-byte nonce followed by AES/GCM cipher text with a 16-byte tag, so
 * decrypt with any other key, or of altered bytes, fails with a RuntimeException.
 */
public class Crypto {

	/**
	 * The standard GCM nonce size; decrypt takes exactly this many leading bytes as the nonce.
	 */
	private static final int NONCE_LENGTH = 12;
	/**
	 * doFinal appends a 16-byte tag, so cipher text is always 16 bytes longer than the data.
	 */
	private static final int TAG_BITS = 128;

	/**
	 * transform is PBKDF2 with HMAC-SHA256, this many rounds, giving one 32-byte block.
	 */
	private static final int ROUNDS = 20000;

	/**
	 * Lets AES-256 keys be used whatever the JRE's default policy.
	 */
	public static void init() {
		Security.setProperty("crypto.policy", "unlimited");
	}

	/**
	 * Adds the JCA providers that the application ships, found through its class loader.
	 */
	public static void setHooks(ApplicationHooks hooks) {
		init();
		// Security.addProvider appends each provider after those already installed and skips one
		// that is already there.
		for (Provider provider : ServiceLoader.load(Provider.class, hooks.getClassLoader())) {
			Security.addProvider(provider);
		}
	}

	public static byte[] encrypt(byte[] data, byte[] key) {
		byte[] nonce = randomBytes(NONCE_LENGTH);
		byte[] sealed = run(Cipher.ENCRYPT_MODE, key, nonce, data, 0, data.length);
		// Output is the nonce, then cipher text and tag: for 1 byte of data, 12 + 1 + 16 = 29
		// bytes.
		return ByteBuffer.allocate(nonce.length + sealed.length).put(nonce).put(sealed).array();
	}

	public static byte[] encrypt(boolean value, byte[] key) {
		// True is the single byte 1 and false the byte 0; decryptBoolean reads it back.
		return encrypt(new byte[] { (byte) (value ? 1 : 0) }, key);
	}

	public static byte[] decrypt(byte[] data, byte[] key) {
		// Input of 12 to 27 bytes passes this check but holds no whole tag, so the cipher rejects
		// it and run throws a RuntimeException.
		if (data.length < NONCE_LENGTH) {
			throw new IllegalArgumentException("Encrypted data too short: " + data.length);
		}
		byte[] nonce = new byte[NONCE_LENGTH];
		System.arraycopy(data, 0, nonce, 0, NONCE_LENGTH);
		return run(Cipher.DECRYPT_MODE, key, nonce, data, NONCE_LENGTH, data.length - NONCE_LENGTH);
	}

	public static boolean decryptBoolean(byte[] data, byte[] key) {
		// Any nonzero first byte reads as true.
		return decrypt(data, key)[0] != 0;
	}

	private static byte[] run(int mode, byte[] key, byte[] nonce, byte[] data, int offset, int length) {
		try {
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			// The key must be 16, 24 or 32 bytes; any other length fails as InvalidKeyException,
			// rethrown unchecked.
			cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_BITS, nonce));
			return cipher.doFinal(data, offset, length);
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Derives a 32-byte key from input (a password's bytes, a code, a key) and salt. The same
	 * input and salt always give the same key.
	 */
	public static byte[] transform(byte[] input, byte[] salt) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(input, "HmacSHA256"));
			mac.update(salt);
			// The first block is HMAC(input, salt followed by the big-endian block index 1), as
			// PBKDF2 forms its first block.
			byte[] block = mac.doFinal(new byte[] { 0, 0, 0, 1 });
			byte[] result = block.clone();
			// Rounds 2 to 20000 each HMAC the previous block and XOR it into the result, so the
			// 32-byte result is the XOR of 20000 chained HMAC-SHA256 blocks.
			for (int round = 1; round < ROUNDS; round++) {
				block = mac.doFinal(block);
				for (int i = 0; i < result.length; i++) {
					result[i] ^= block[i];
				}
			}
			return result;
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Compares in time that does not depend on where the arrays differ.
	 */
	public static boolean matches(byte[] a, byte[] b) {
		return MessageDigest.isEqual(a, b);
	}

	public static byte[] randomBytes(int length) {
		return RandomBytes.generate(length);
	}
}
