/*
 * Holds a user's full name and encodes it as a single version byte of 1 followed by the name in
 * modified UTF-8, the form that is encrypted and exchanged during sharing.
 */
package com.meltalor.network.sharing;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.apache.commons.lang.Validate;

public class UserDetail {
	private String fullName;

	public UserDetail(String name) {
		this.fullName = name;
	}

	public String getFullName() {
		return fullName;
	}

	public byte[] serialize() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			try (DataOutputStream output = new DataOutputStream(bytes);) {
				int version = 1;
				output.write(version);
				output.writeUTF(fullName);
			}
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static UserDetail deserialize(byte[] bytes) {
		ByteArrayInputStream buffer = new ByteArrayInputStream(bytes);
		try (DataInputStream input = new DataInputStream(buffer);) {
			// An empty array makes read return -1, and any version other than 1 fails Validate
			// with IllegalArgumentException before the name is read.
			int version = input.read();
			Validate.isTrue(version == 1, "Unexpected: " + version);
			return new UserDetail(input.readUTF());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String toString() {
		return String.format("UserDetail [fullName=%s]", fullName);
	}
}
