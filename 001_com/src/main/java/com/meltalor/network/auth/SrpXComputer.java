package com.meltalor.network.auth;

import com.nimbusds.srp6.XRoutine;

import java.math.BigInteger;
import java.security.MessageDigest;

public class SrpXComputer implements XRoutine {

    // x is derived from the password and salt only; the digest and username are not used
    @Override
    public BigInteger computeX(final MessageDigest digest, final byte[] salt, final byte[] username, final byte[] password) {
        final byte[] transformed = CryptoProvider.getInstance().transform(password, salt);
        // Signum 1 reads the bytes as unsigned, so x is never negative, even when the first byte's
        // high bit is set.
        return new BigInteger(1, transformed);
    }

}
