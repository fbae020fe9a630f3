/*
 * Builds SRP-6 registration data for a user in the constructor. It creates a random salt and a
 * password verifier using 1024-bit parameters with SHA-1 and a custom x routine. It also derives a
 * private key from the password under a second random salt, then encrypts that key with the
 * platform network services' encryption key.
 */
package com.meltalor.network;

import com.nimbusds.srp6.SRP6CryptoParams;
import com.nimbusds.srp6.SRP6VerifierGenerator;
import com.meltalor.network.security.CustomXRoutine;
import com.meltalor.network.security.KeyDerivation;
import com.meltalor.platform.PlatformRegistry;
import com.meltalor.util.crypto.KeyCipher;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

public class SrpVerifierData {
	public final BigInteger salt;
	public final BigInteger verifier;

	public final byte[] saltBytes;
	public final byte[] privateKey;
	public final byte[] encryptedPrivateKey;

	public SrpVerifierData(String username, String password) {
		SRP6CryptoParams config = SRP6CryptoParams.getInstance(1024, "SHA-1");
		SRP6VerifierGenerator verifierGenerator = new SRP6VerifierGenerator(config);

		// custom 'x' routine
		verifierGenerator.setXRoutine(new CustomXRoutine());

		SRP6VerifierGenerator.generateRandomSalt(4);
		salt = new BigInteger(SRP6VerifierGenerator.generateRandomSalt());

		// Generate user verifier
		verifier = verifierGenerator.generateVerifier(salt, username, password);

		// derive private key from the password
		saltBytes = SRP6VerifierGenerator.generateRandomSalt();
		// This salt is independent of the SRP salt, so saltBytes must be kept to derive the same
		// privateKey again from the password.
		privateKey = KeyDerivation.getInstance().deriveKey(password.getBytes(StandardCharsets.UTF_8), saltBytes);
		encryptedPrivateKey = KeyCipher.encrypt(privateKey, PlatformRegistry.getNetworkServices().getEncryptionKey());
	}
}
