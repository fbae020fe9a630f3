/*
 * Gives callers such as EmailService one place to obtain requests, bodies, the gateway and
 * executors, so that they never name the implementation classes behind them.
 */
package com.meltalor.http;

import com.meltalor.network.auth.ProgressListener;

import java.util.List;

public interface RequestFactory {

	public abstract Gateway getGateway();

	public abstract HttpPost newRequest(String url);

	public abstract GetRequest newGetRequest(String url);

	public abstract Body newEncryptedBody(byte[] payload,
			ProgressListener key, int keyVersion);

	public abstract Body newBody(byte[] payload);

	public abstract Body newFormBody(List fields);
	
	public abstract Body newStringBody(String str);
	
	public abstract HttpExecutor getConnectionPolicy(boolean logCookies);

}
