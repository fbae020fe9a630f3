/*
 * Wraps an Apache HttpPost so that a body and timeouts can be set through Body and an int.
 */
package com.meltalor.http;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpPost;

/**
 * Same object as request, typed as HttpPost.
 */
public class HttpPostImpl extends HttpRequestWrapper implements com.meltalor.http.HttpPost {

	/**
	 * Typed view of the same request the superclass holds, set once by the initializer below.
	 */
	HttpPost post;

	{
		// Instance initializers run after super(...) returns, so request already holds the
		// HttpPost here.
		post = (HttpPost)request;
	}

	public HttpPostImpl(String url) {
		// The URL string is passed straight to Apache's HttpPost constructor.
		super(new HttpPost(url));
	}

	@Override
	public void setEntity(Body httpBody) {
		// The body must be an EntityBody subclass.
		post.setEntity(((EntityBody)httpBody).getEntity());
	}

	@Override
	public void setTimeout(int timeout) {
		// Builds a fresh config, replacing any previous one. The same value, in milliseconds, is
		// used for both connect and socket timeouts.
		RequestConfig.Builder builder = RequestConfig.custom();
		// In Apache's RequestConfig a value of zero means no timeout.
		builder.setSocketTimeout(timeout).setConnectTimeout(timeout);
		post.setConfig(builder.build());
	}

}
