/*
 * Checks one address when it is built and keeps the trimmed text; parseList splits a recipient
 * string and builds one address per part. Equality and hashing ignore case across the whole
 * address.
 */
package com.meltalor.email;

import java.util.ArrayList;
import java.util.List;

/**
 * One email address, checked when it is made: a name part, "@", and a domain, with no spaces.
 */
public class EmailAddress {
	private final String address;

	public EmailAddress(String address) throws TextParseException {
		String text = address.trim();
		int at = text.indexOf('@');
		// For example, "@b.com", "a@", "a@b@c" and "a b@c" are rejected, while "a@b" passes
		// because no dot is required.
		if (at <= 0 || at == text.length() - 1 || text.indexOf('@', at + 1) >= 0 || text.matches(".*[\\s,;<>].*")) {
			// The error position is the index of the @, or 0 when there is no @ or it comes first.
			throw new TextParseException("\"" + text + "\" is not a valid email address.", text, Math.max(at, 0));
		}
		this.address = text;
	}

	/**
	 * Splits on commas and semicolons; empty parts are skipped. For example, "a@b.com; c@d.com"
	 * gives two addresses.
	 */
	public static List parseList(String text) throws TextParseException {
		List addresses = new ArrayList();
		// A non-blank part is passed untrimmed, and the constructor trims it; one bad part fails
		// the whole list.
		for (String part : text.split("[,;]")) {
			if (!part.trim().isEmpty()) addresses.add(new EmailAddress(part));
		}
		return addresses;
	}

	public String getAddress() {
		return address;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof EmailAddress && address.equalsIgnoreCase(((EmailAddress) other).address);
	}

	@Override
	public int hashCode() {
		// Lower-casing keeps hashCode consistent with the case-insensitive equals.
		return address.toLowerCase().hashCode();
	}

	@Override
	public String toString() {
		return address;
	}
}
