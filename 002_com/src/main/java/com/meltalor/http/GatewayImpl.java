/*
 * Passes each body's HttpEntity to Apache's EntityUtils. consume reads the content to the end so
 * that the connection can be released, and consumeQuietly does the same but ignores errors.
 * readString and readBytes read the whole content into memory.
 */
package com.meltalor.http;

import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * Every method casts to StringBody, so only bodies of that type are accepted. Those come from
 * createStringBody or a response. ByteArrayBody or FormBody would fail the cast.
 */
public class GatewayImpl implements Gateway {

	@Override
	public void consumeQuietly(Body entity) {
		EntityUtils.consumeQuietly(((StringBody)entity).getEntity());
	}

	@Override
	public void consume(Body httpEntity) throws IOException {
		EntityUtils.consume(((StringBody)httpEntity).getEntity());
	}

	@Override
	public String readString(Body entity) throws IOException {
		// The charset comes from the entity's content type when it has one.
		return EntityUtils.toString(((StringBody)entity).getEntity());
	}

	@Override
	public byte[] readBytes(Body response) throws IOException {
		return EntityUtils.toByteArray(((StringBody)response).getEntity());
	}

}
