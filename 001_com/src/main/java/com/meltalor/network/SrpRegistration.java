/*
 * Computes the registration data for a client id and password in the constructor. It builds an
 * SRP-6 verifier over a 1024-bit group with SHA-1, using a random salt and a custom x routine. It
 * also makes a separately salted password hash, wrapped with bytes loaded by the platform's
 * network services.
 */
package com.meltalor.network;

import com.nimbusds.srp6.SRP6CryptoParams;
import com.nimbusds.srp6.SRP6VerifierGenerator;
import com.meltalor.network.auth.CryptoProvider;
import com.meltalor.network.auth.SrpXComputer;
import com.meltalor.platform.Platform;
import com.meltalor.util.crypto.Crypto2;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

public class SrpRegistration {

	public final BigInteger randomValue;
	public final BigInteger verifier;
	public final byte[] salt;
	public final byte[] passwordHash;
	public final byte[] encryptedKey;


	public SrpRegistration(String clientId, String password) {

		// SRP-6 with a 1024-bit group and SHA-1.
		SRP6CryptoParams config = SRP6CryptoParams.getInstance(1024, "SHA-1");

		SRP6VerifierGenerator gen = new SRP6VerifierGenerator(config);
		// The x routine decides how the salt, identity and password combine into SRP's private
		// value x. Login must use the same routine, or the verifier will not match.
		gen.setXRoutine(new SrpXComputer());

		SRP6VerifierGenerator.generateRandomSalt(4);

		// The random salt bytes become a BigInteger and act as the SRP salt for the verifier
		// below.
		this.randomValue = new BigInteger(SRP6VerifierGenerator.generateRandomSalt());
		this.verifier = gen.generateVerifier(randomValue, clientId, password);

		// The password is hashed with its own salt, separate from the SRP salt above.
		this.salt = SRP6VerifierGenerator.generateRandomSalt();
		this.passwordHash = CryptoProvider.getInstance().transform(password.getBytes(StandardCharsets.UTF_8), salt);

		// The hash is wrapped with key bytes loaded from the platform, giving the encryptedKey
		// sent along with the other values.
		this.encryptedKey = Crypto2.wrap(passwordHash, Platform.getNetworkServices().loadResourceBytes());
	}
}
