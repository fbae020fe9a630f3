/*
 * Builds requests, bodies and clients for the HTTP layer, handing every caller the same entity
 * reader. Byte bodies go through ByteArrayBody, form bodies through FormBody, and client creation
 * is passed on to the platform's network services.
 */
package com.meltalor.http;

import com.meltalor.network.progress.ProgressListener;
import com.meltalor.platform.PlatformRegistry;
import com.meltalor.repackaged.org.apache.http.client.methods.HttpGet;
import com.meltalor.repackaged.org.apache.http.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class DefaultHttpFactory implements HttpFactory {

	DefaultEntityReader entityReader = new DefaultEntityReader();

	@Override
	public EntityReader getReader() {
		return this.entityReader;
	}

	@Override
	public PostRequest createPost(String url) {
		return new DefaultPostRequest(url);
	}

	@Override
	public HttpRequest createRequest(String url) {
		return new RequestWrapper(new HttpGet(url));
	}


	@Override
	public HttpBody createByteBody(byte[] data) {
		// With a null listener ByteArrayBody builds a plain entity, so the -1 buffer size never
		// reaches an entity.
		return new ByteArrayBody(data, null, -1);
	}

	@Override
	public HttpBody createFormBody(List<Pair<String, String>> params) {
		try {
			return new FormBody(params);
		} catch (UnsupportedEncodingException e) {
			// Rethrows the checked encoding error unchecked, as this interface method declares
			// none.
			throw new RuntimeException(e);
		}
	}

	@Override
	public HttpBody createStringBody(String string) throws UnsupportedEncodingException {
		return new HttpEntityBody(new StringEntity(string));
	}

	@Override
	public HttpClient2 getClient(boolean reuseConnection) {
		// Asks the factory registered with the platform for the client instead of building one
		// here.
		return PlatformRegistry.getNetworkServices().getHttpFactory().getClient(reuseConnection);
	}

	@Override
	public HttpBody createChunkedBody(byte[] data, ProgressListener entityListener, int bufferSize) {
		return new ByteArrayBody(data, entityListener, bufferSize);
	}
}
