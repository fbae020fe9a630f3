/*
 * Holds a company name and VAT flag and converts them to and from an encrypted byte form. toBytes
 * encrypts each field with the given key and writes the two results in order, name then flag.
 * fromBytes reads them back in that order and decrypts them with the same key, so the key and the
 * field order must match on both sides. The name travels as UTF-8, and the flag goes through
 * Crypto's boolean encrypt and decryptBoolean pair.
 */
package com.meltalor.network.auth;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.apache.commons.lang.Validate;

import com.meltalor.util.crypto.Crypto;
import com.meltalor.util.io.ByteArrayWriter;

public class CompanyShortInfo {

    public final String companyName;
    public final boolean vatRegistered;

    public CompanyShortInfo(String companyName, final boolean isVatReg) {
        // A null name throws IllegalArgumentException, and this also applies to objects built by
        // fromBytes.
        Validate.notNull(companyName);
        this.companyName = companyName;
        this.vatRegistered = isVatReg;
    }

    public static CompanyShortInfo fromBytes(byte[] buffer, byte[] cryptoKey) throws IOException {
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(buffer))) {
            byte[] encryptedName = ByteArrayWriter.readBytes(in);
            byte[] encryptedIsVatReg = ByteArrayWriter.readBytes(in);
            return new CompanyShortInfo(
                    new String(Crypto.decrypt(encryptedName, cryptoKey), "UTF-8"),
                    Crypto.decryptBoolean(encryptedIsVatReg, cryptoKey)
            );
        }
    }

    public byte[] toBytes(byte[] cryptoKey) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            byte[] encryptedName = Crypto.encrypt(companyName.getBytes("UTF-8"), cryptoKey);
            byte[] encryptedIsVatReg = Crypto.encrypt(vatRegistered, cryptoKey);
            ByteArrayWriter.writeBytes(out, encryptedName);
            ByteArrayWriter.writeBytes(out, encryptedIsVatReg);
        }
        // Read after the try block, so the DataOutputStream has been closed and flushed into
        // bytes.
        return bytes.toByteArray();
    }

    @Override
    public String toString() {
        return "CompanyShortInfo [companyName=" + companyName + ", isVatReg=" + vatRegistered + "]";
    }

}
