/*
 * An IOException carrying the key id and version of data that could not be decrypted.
 */
package com.meltalor.offline;

import java.io.IOException;

public class DecryptionException extends IOException {

	public final String keyId;
	public final int keyVersion;

	public DecryptionException(String keyId, int keyVersion) {
		this.keyId = keyId;
		this.keyVersion = keyVersion;
	}
}
