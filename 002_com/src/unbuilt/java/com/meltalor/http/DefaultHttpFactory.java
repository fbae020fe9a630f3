package com.meltalor.http;

import com.meltalor.network.auth.ProgressListener;
import com.meltalor.platform.Platform;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * Apache-backed factory. The single entityReader is shared by every getReader caller.
 */
public class DefaultHttpFactory implements HttpFactory {

	GatewayImpl entityReader = new GatewayImpl();

	@Override
	public Gateway getReader() {
		return this.entityReader;
	}

	@Override
	public HttpPost createPost(String url) {
		return new HttpPostImpl(url);
	}

	@Override
	public GetRequest createRequest(String url) {
		return new HttpRequestWrapper(new HttpGet(url));
	}


	@Override
	public Body createByteBody(byte[] data) {
		// A null listener selects the plain entity, so -1 is never used as a buffer size.
		return new ByteArrayBody(data, null, -1);
	}

	@Override
	public Body createFormBody(List<Pair<String, String>> params) {
		// FormBody declares UnsupportedEncodingException. It is rethrown unchecked to keep this
		// method's signature free of it.
		try {
			return new FormBody(params);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public Body createStringBody(String string) throws UnsupportedEncodingException {
		return new StringBody(new StringEntity(string));
	}

	@Override
	public HttpExecutor getClient(boolean reuseConnection) {
		// Delegates to whatever factory the platform registry supplies.
		return Platform.getNetworkServices().createHttpClient().create(reuseConnection);
	}

	@Override
	public Body createChunkedBody(byte[] data, ProgressListener entityListener, int bufferSize) {
		return new ByteArrayBody(data, entityListener, bufferSize);
	}
}
