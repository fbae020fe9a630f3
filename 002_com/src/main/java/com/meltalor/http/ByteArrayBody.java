/*
 * Wraps a byte array as a request body, with progress reporting only when a listener is given.
 */
package com.meltalor.http;

import com.meltalor.network.auth.ProgressListener;
import org.apache.http.entity.ByteArrayEntity;

import java.io.InputStream;

public class ByteArrayBody extends EntityBody {

	public ByteArrayBody(byte[] data, ProgressListener entityListener, int bufferSize) {
		super(entityListener == null ? new ByteArrayEntity(data) :  new ProgressByteArrayEntity(data, entityListener, bufferSize));
	}

	@Override
	public InputStream openStream() {
		// The cast holds for either entity the constructor picks, since the progress variant
		// extends ByteArrayEntity.
		return ((ByteArrayEntity)getEntity()).getContent();
	}

	@Override
	public long getLength() {
		return ((ByteArrayEntity)getEntity()).getContentLength();
	}

}
