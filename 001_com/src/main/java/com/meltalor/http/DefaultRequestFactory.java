/*
 * Creates POST and GET requests and the various body types, and hands out one GatewayImpl made
 * together with the factory. newBody gives a plain byte body by passing a null key and version -1,
 * while newEncryptedBody passes its key on to ByteEntity. Connection policies come from the
 * platform's network services, with logCookies passed on.
 */
package com.meltalor.http;

import com.meltalor.network.auth.ProgressListener;
import com.meltalor.platform.Platform;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class DefaultRequestFactory implements RequestFactory {
	GatewayImpl emailService = new GatewayImpl();
	@Override
	public Gateway getGateway() {
		return emailService ;
	}
	@Override
	public HttpPost newRequest(String url) {
		return new HttpPostImpl(url);
	}
	@Override
	public GetRequest newGetRequest(String url) {
		return new HttpRequestWrapper(new HttpGet(url));
	}
	@Override
	public Body newBody(byte[] payload) {
		return new ByteEntity(payload, null, -1);
	}
	@Override
	public Body newFormBody(List fields) {
		// FormBody's UnsupportedEncodingException is wrapped in RuntimeException, since the
		// interface method declares no checked exceptions.
		try {
			return new FormBody(fields);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	@Override
	public Body newStringBody(String str) {
		return new StringBody(new StringEntity(str, ContentType.DEFAULT_TEXT));
	}
	@Override
	public HttpExecutor getConnectionPolicy(boolean logCookies) {
		return Platform.getNetworkServices().createHttpClient().create(logCookies);
	}
	@Override
	public Body newEncryptedBody(byte[] payload, ProgressListener key, int keyVersion) {
		return new ByteEntity(payload, key, keyVersion);
	}
}
