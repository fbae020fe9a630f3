/*
 * Creates HTTP executors that all wrap a single static Apache client built when the class loads.
 * Because the client and its cookie store are static, every factory instance and every executor
 * shares the same cookies and connections.
 */
package com.meltalor.network;

import com.meltalor.http.HttpExecutor;

import org.apache.http.client.CookieStore;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * Hands out executors that share one Apache client, and with it one connection pool and one cookie
 * store, so the session cookie that the server sets at login goes with every later request.
 */
public class DefaultClientFactory implements ClientFactory {

	private static final CookieStore cookies = new BasicCookieStore();

	/**
	 * The timeouts are read from NetClient once, while this class initialises; later changes to
	 * those values do not reach this client.
	 */
	private static final CloseableHttpClient client = HttpClients.custom()
			.setDefaultCookieStore(cookies)
			.setDefaultRequestConfig(RequestConfig.custom()
					.setConnectTimeout(NetClient.connectionTimeout)
					.setSocketTimeout(NetClient.socketTimeout)
					.build())
			.build();

	/**
	 * With checkStatus set, any answer other than 200 fails as an ErrorCodeException carrying the
	 * status; without it the caller reads the status itself.
	 */
	@Override
	public HttpExecutor create(boolean checkStatus) {
		return new HttpFetcher(this, client, checkStatus);
	}
}
