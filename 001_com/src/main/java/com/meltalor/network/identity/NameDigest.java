/*
 * Hashes the name exactly as given, so any change of case, spacing or accents gives a different
 * key; a null name throws on getBytes.
 */
package com.meltalor.network.identity;

import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * A 32-byte key derived from a person's full name: the SHA-256 digest of its UTF-8 bytes.
 */
public class NameDigest {
	private final String name;

	public NameDigest(String name) {
		this.name = name;
	}

	public byte[] digest() {
		return DigestUtils.sha256(name.getBytes(StandardCharsets.UTF_8));
	}
}
