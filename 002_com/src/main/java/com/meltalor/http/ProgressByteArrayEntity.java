/*
 * Byte-array entity that also carries a progress listener and chunk size; ByteArrayBody builds it
 * only when the listener is non-null.
 */
package com.meltalor.http;

import com.meltalor.network.auth.ProgressListener;
import org.apache.http.entity.ByteArrayEntity;

class ProgressByteArrayEntity extends ByteArrayEntity {

	final ProgressListener listener;
	final int chunkSize;


	ProgressByteArrayEntity(byte[] buffer, ProgressListener listener, int chunkSize) {
		super(buffer);
		this.listener = listener;
		this.chunkSize = chunkSize;
	}

}
