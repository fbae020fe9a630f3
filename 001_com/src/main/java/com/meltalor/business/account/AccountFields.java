/*
 * Holds one shared marker object, compared by identity, that AccountBook uses as the key for
 * account change descriptions; the private constructor stops instances.
 */
package com.meltalor.business.account;

/**
 * Key under which the account book describes its account changes, for listeners that watch one
 * account (ChangeDescriptions).
 */
public final class AccountFields {
	public static final Object ALL = new Object();

	private AccountFields() {
	}
}
