/*
 * Computes hex SHA-256 revision strings; chain hashes the previous revision text joined to the
 * update hash in that order, so each revision depends on every one before it.
 */
package com.meltalor.hashing;

import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Revisions of company data: hex SHA-256 of the encrypted bytes, and of each update chained onto
 * the revision before it.
 */
public class Hashes {

	public static String hash(byte[] data) {
		return DigestUtils.sha256Hex(data);
	}

	/**
	 * The checksum of an uploaded document is its revision.
	 */
	public static String checksum(byte[] data) {
		return hash(data);
	}

	public static String chain(String previousRevision, String updateHash) {
		return hash((previousRevision + updateHash).getBytes(StandardCharsets.UTF_8));
	}
}
