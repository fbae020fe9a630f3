/*
 * A Body backed directly by an Apache HttpEntity, which is the type GatewayImpl requires.
 */
package com.meltalor.http;

import org.apache.http.HttpEntity;

import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps any HttpEntity, including response entities returned by HttpResponseAdapter.getBody.
 */
public class StringBody extends EntityBody {

	public StringBody(HttpEntity httpEntity) {
		super(httpEntity);
	}

	@Override
	public InputStream openStream() throws IOException {
		// Whether a second call gives fresh content depends on whether the entity is repeatable.
		return getEntity().getContent();
	}

	@Override
	public long getLength() {
		// The length reported by the entity, which may be negative.
		return getEntity().getContentLength();
	}

}
