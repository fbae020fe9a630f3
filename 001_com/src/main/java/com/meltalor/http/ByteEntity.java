/*
 * Wraps a byte array as a request body: plain when no key is given, otherwise an EncryptedEntity
 * carrying the key and version. Both are ByteArrayEntity, so the casts below hold either way.
 */
package com.meltalor.http;

import com.meltalor.network.auth.ProgressListener;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

import java.io.InputStream;

public class ByteEntity extends EntityBody {
	public ByteEntity(byte[] content, ProgressListener key, int keyVersion) {
		super(key == null ? (HttpEntity) new ByteArrayEntity(content) : new EncryptedEntity(content, key, keyVersion));
	}

	@Override
	public InputStream openStream() {
		return ((ByteArrayEntity) super.getEntity()).getContent();
	}

	@Override
	public long getLength() {
		return ((ByteArrayEntity) super.getEntity()).getContentLength();
	}
}
