/*
 * Process-wide holder of the transform that SrpXComputer uses to derive the SRP x value.
 */
package com.meltalor.network.auth;

public abstract class CryptoProvider {

    /**
     * Created when the class loads, and nothing here replaces it.
     */
    private static CryptoProvider instance = new DefaultCryptoProvider();

    public static CryptoProvider getInstance() {
        return instance;
    }

    public abstract byte[] transform(byte[] input, byte[] salt);

}
