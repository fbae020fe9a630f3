package com.meltalor.http;

import org.apache.http.HttpEntity;

import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps any HttpEntity, including response entities returned by HttpResponseImpl.getBody.
 */
public class HttpEntityBody extends EntityBody {

	public HttpEntityBody(HttpEntity httpEntity) {
		super(httpEntity);
	}

	@Override
	public InputStream getContent2() throws IOException {
		return getEntity().getContent();
	}

	@Override
	public long getContentLength2() {
		return getEntity().getContentLength();
	}

}
