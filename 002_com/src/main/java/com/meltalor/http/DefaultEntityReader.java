package com.meltalor.http;

import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * Every method casts to HttpEntityBody, so only bodies of that type are accepted. Those come from
 * createStringBody or a response. ByteArrayBody or FormBody would fail the cast.
 */
public class DefaultEntityReader implements EntityReader {

	@Override
	public void consumeQuietly(HttpBody entity) {
		EntityUtils.consumeQuietly(((HttpEntityBody)entity).getEntity());
	}

	@Override
	public void consume(HttpBody httpEntity) throws IOException {
		EntityUtils.consume(((HttpEntityBody)httpEntity).getEntity());
	}

	@Override
	public String readString(HttpBody entity) throws IOException {
		return EntityUtils.toString(((HttpEntityBody)entity).getEntity());
	}

	@Override
	public byte[] readBytes(HttpBody response) throws IOException {
		return EntityUtils.toByteArray(((HttpEntityBody)response).getEntity());
	}

}
