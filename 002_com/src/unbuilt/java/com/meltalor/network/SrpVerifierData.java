package com.meltalor.network;

import com.nimbusds.srp6.SRP6CryptoParams;
import com.nimbusds.srp6.SRP6VerifierGenerator;
import com.meltalor.network.auth.CryptoProvider;
import com.meltalor.network.auth.SrpXComputer;
import com.meltalor.platform.Platform;
import com.meltalor.util.crypto.Crypto2;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

public class SrpVerifierData {
	public final BigInteger salt;
	public final BigInteger verifier;

	public final byte[] saltBytes;
	public final byte[] privateKey;
	public final byte[] encryptedPrivateKey;

	public SrpVerifierData(String username, String password) {
		// Uses a 1024-bit SRP-6 group with SHA-1. Verifiers only match clients using the same
		// parameters and x routine.
		SRP6CryptoParams config = SRP6CryptoParams.getInstance(1024, "SHA-1");
		SRP6VerifierGenerator verifierGenerator = new SRP6VerifierGenerator(config);

		// custom 'x' routine
		verifierGenerator.setXRoutine(new SrpXComputer());

		SRP6VerifierGenerator.generateRandomSalt(4);
		salt = new BigInteger(SRP6VerifierGenerator.generateRandomSalt());

		// Generate user verifier
		verifier = verifierGenerator.generateVerifier(salt, username, password);

		// derive private key from the password
		saltBytes = SRP6VerifierGenerator.generateRandomSalt();
		privateKey = CryptoProvider.getInstance().transform(password.getBytes(StandardCharsets.UTF_8), saltBytes);
		// The plain privateKey stays in this object alongside its encrypted form.
		encryptedPrivateKey = Crypto2.wrap(privateKey, Platform.getNetworkServices().loadResourceBytes());
	}
}
