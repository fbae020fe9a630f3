/*
 * Holds a user's name, email and split phone number, and serializes them to and from bytes.
 * toBytes writes the five strings with DataOutputStream.writeUTF in field order, and fromBytes
 * reads them back in the same order, so the two methods must change together. Equality and hashing
 * cover all five fields.
 */
package com.meltalor.network.auth;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Objects;

import org.apache.commons.lang.Validate;

public class UserInfo {

    public final String firstName;
    public final String lastName;
    public final String emailAddress;
    public final String phoneNumberPrefix;
    public final String phoneNumberLocal;

    public UserInfo(String firstName, String lastName, String emailAddress, String phoneNumberPrefix, String phoneNumblerLocal) {
        // All five must be non-null or IllegalArgumentException is thrown, which also means
        // writeUTF never receives a null.
        Validate.notNull(firstName);
        Validate.notNull(lastName);
        Validate.notNull(emailAddress);
        Validate.notNull(phoneNumberPrefix);
        Validate.notNull(phoneNumblerLocal);
        this.firstName = firstName;
        this.lastName = lastName;
        this.emailAddress = emailAddress;
        this.phoneNumberPrefix = phoneNumberPrefix;
        this.phoneNumberLocal = phoneNumblerLocal;
    }

    public String getFullName() {
        // For example, Ann and Lee give "Ann Lee", and an empty last name leaves a trailing space.
        return String.format("%s %s", firstName, lastName);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UserInfo userInfo = (UserInfo) o;
        return Objects.equals(firstName, userInfo.firstName) &&
                Objects.equals(lastName, userInfo.lastName) &&
                Objects.equals(emailAddress, userInfo.emailAddress) &&
                Objects.equals(phoneNumberPrefix, userInfo.phoneNumberPrefix) &&
                Objects.equals(phoneNumberLocal, userInfo.phoneNumberLocal);
    }

    @Override
    public int hashCode() {
        return Objects.hash(firstName, lastName, emailAddress, phoneNumberPrefix, phoneNumberLocal);
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", emailAddress='" + emailAddress + '\'' +
                ", phoneNumberPrefix='" + phoneNumberPrefix + '\'' +
                ", phoneNumberLocal='" + phoneNumberLocal + '\'' +
                '}';
    }

    public byte[] toBytes() {

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try (DataOutputStream dOs = new DataOutputStream(os)) {
            // writeUTF puts a two-byte length before each string, so a string whose modified UTF-8
            // form exceeds 65535 bytes throws UTFDataFormatException.
            dOs.writeUTF(firstName);
            dOs.writeUTF(lastName);
            dOs.writeUTF(emailAddress);
            dOs.writeUTF(phoneNumberPrefix);
            dOs.writeUTF(phoneNumberLocal);
            dOs.flush();
        } catch (IOException ex) {
            // The checked exception is rethrown unchecked, so callers need no throws clause.
            throw new RuntimeException(ex);
        }
        // Taken after the try block has closed the stream, so every written byte is present.
        return os.toByteArray();

    }

    public static UserInfo fromBytes(byte[] buffer) {
        UserInfo ui;
        ByteArrayInputStream is = new ByteArrayInputStream(buffer);
        try (DataInputStream dis = new DataInputStream(is)) {
            // Arguments are evaluated left to right, matching the write order. A truncated buffer
            // raises EOFException, which is rethrown as RuntimeException.
            ui = new UserInfo(
                dis.readUTF(),
                dis.readUTF(),
                dis.readUTF(),
                dis.readUTF(),
                dis.readUTF());
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }

        return ui;
    }

}
