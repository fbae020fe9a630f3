/*
 * Default provider installed by CryptoProvider; transform passes both arguments straight to
 * Crypto.transform.
 */
package com.meltalor.network.auth;

import com.meltalor.util.crypto.Crypto;

final class DefaultCryptoProvider extends CryptoProvider {

    @Override
    public byte[] transform(byte[] input, byte[] salt) {
        return Crypto.transform(input, salt);
    }

}
