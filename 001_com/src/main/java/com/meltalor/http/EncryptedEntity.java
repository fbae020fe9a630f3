/*
 * A byte array body that also keeps the key and key version given at construction, adding no other
 * behavior.
 */
package com.meltalor.http;

import com.meltalor.network.auth.ProgressListener;
import org.apache.http.entity.ByteArrayEntity;

class EncryptedEntity extends ByteArrayEntity {
	final ProgressListener key;
	final int keyVersion;
	
	EncryptedEntity(byte[] content, ProgressListener key, int keyVersion) {
		super(content);
		this.key = key;
		this.keyVersion = keyVersion;
	}
}
